package vng.com.sdk.internal

import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.helper.lib352.AI

/**
 * The signed parameters of the guest-to-email mapping request (LoginApi.mapGuestEmail) for the
 * logged-in guest [tsInfo]; the password is sent encoded, and the signature covers what is sent.
 */
class MappingGuestBody(
    private val email: String,
    private val password: String,
    gameInfo: GameInfo,
    private val tsInfo: UserInfo,
    private val gameConfigValue: GameConfig
) : BaseParams(gameInfo) {

    override fun buildParams(): HashMap<String, Any?> {
        val gameID = gameInfo.gameId.orEmpty()
        val userID = tsInfo.userId.orEmpty()
        val sessionID = tsInfo.sessionId.orEmpty()
        val encodedPassword = StringUtils.encodePassword(password)
        val timestamp = currentTimeSeconds()
        return hashMapOf(
            "gameID" to gameID,
            "userID" to userID,
            "sessionID" to sessionID,
            "email" to email,
            "p" to encodedPassword,
            "timestamp" to timestamp,
            "sig" to AI.createSignature(arrayOf(gameID, userID, sessionID, email, encodedPassword, timestamp)),
            "lang" to gameConfigValue.getLanguageTag(),
            "ver" to AI.prt("1.2.3"),
        )
    }
}
