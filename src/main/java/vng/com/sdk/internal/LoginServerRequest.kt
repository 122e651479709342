package vng.com.sdk.internal

import vng.com.sdk.internal.core.data.models.GameInfo

/**
 * Login-server request whose endpoint depends on the game id and whose value is the given
 * parameters list.
 */
class LoginServerRequest(
    private val gameInfo: GameInfo,
    val payload: List<HashMap<String, Any>>
) : TimedRequest<List<HashMap<String, Any>>>() {

    /**
     * Requests match when their request keys render to the same string, null included.
     */
    override fun isSameRequest(other: TimedRequest<*>): Boolean {
        return "${other.getKey()}" == "${getKey()}"
    }

    override fun getKey(): String {
        // The game id is inserted into the host name, so each game gets its own login host.
        return loginServer(gameInfo)
    }

    override fun createValue(): List<HashMap<String, Any>> {
        return payload
    }

    /**
     * The hash depends on the data alone, not on gameInfo.
     */
    override fun hashCode(): Int {
        return payload.hashCode()
    }
}

/** The game's login server, whose host carries the game id (LoginServerRequest, the log and tracking requests, BaseParams). */
internal fun loginServer(gameInfo: GameInfo): String = String.format("https://login-%s.platform.example/", gameInfo.gameId)
