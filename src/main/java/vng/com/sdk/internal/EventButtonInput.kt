package vng.com.sdk.internal

import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.helper.lib352.AI

/** Asks for the event buttons of [userInfo] (the last user; null before any login) in a game. */
data class EventButtonInput(
    val gameInfo: GameInfo,
    val userInfo: UserInfo?
) : ResultSpec<EventButtonState>

/** The signed parameters of the event-button request; the signature covers what is sent. */
class EventButtonState(gameInfo: GameInfo, private val userInfo: UserInfo?) : BaseParams(gameInfo) {

    override fun buildParams(): HashMap<String, Any?> {
        val gameID = gameInfo.gameId.orEmpty()
        val userID = userInfo?.userId.orEmpty()
        val sessionID = userInfo?.sessionId.orEmpty()
        val timestamp = currentTimeSeconds()
        return hashMapOf(
            "gameID" to gameID,
            "userID" to userID,
            "sessionID" to sessionID,
            "timestamp" to timestamp,
            "sig" to AI.createSignature(arrayOf(gameID, userID, sessionID, timestamp)),
            "ver" to AI.prt("1.2.3"),
        )
    }
}
