package vng.com.sdk.internal

import vng.com.sdk.internal.core.data.models.GameInfo

/**
 * Login base URL built from the game's id, like the other login-server requests.
 */
abstract class BaseLoginUrlProvider(val gameInfo: GameInfo) :
    BaseRequest<HashMap<String, Any?>>() {
    override fun getKey(): String {
        return String.format("https://login-%s.sdkhost.example/", gameInfo.gameId)
    }
}
