/*
 * Builds the request parameters for securing an account with a user name and password, on top of
 * BaseParamWithKey. getKey passes the user name and then the password, each with its missing-field
 * message, through SdkUtils.isNotEmptyOrNull, and falls back to an empty string. buildParams
 * gathers the session, user, game and secure-session ids along with a signature over the input
 * fields.
 */
package vng.com.sdk.internal

import vng.com.sdk.R
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.data.models.SecureInput
import vng.com.sdk.internal.core.helper.lib352.AI

internal open class SecureAccountResult(
    gameInfo: GameInfo,
    private val secureInput:  SecureInput,
    private val userInfo: UserInfo
):  BaseParamWithKey(gameInfo){
    override fun getKey(): String {
        return SdkUtils.isNotEmptyOrNull(secureInput.userName, ::accountMissingMessage)
            ?: SdkUtils.isNotEmptyOrNull(secureInput.password, ::passwordMissingMessage)
            ?: ""
    }

    override fun buildParams(): HashMap<String, Any?> {
        val sessionID = userInfo.sessionId.orEmpty()
        val userID = userInfo.userId.orEmpty()
        val secureSessionID = secureInput.secureSessionID
        val gameID = gameInfo.gameId.orEmpty()
        val type = secureInput.type.loginType.typeName.lowercase()
        // The timestamp is read once, so the value passed into the signature array is the same one
        // sent as "timestamp".
        val timestamp =  currentTimeSeconds()
        val userName = secureInput.userName
        // The password is encoded before signing, so the same encoded string is both signed and
        // sent as "p".
        val password = SdkUtils.encodePassword(secureInput.password)
        val sig = AI.getStringB(arrayOf(
            gameID,
            secureSessionID,
            userName,
            password,
            type,
            timestamp
        ))


        val req = HashMap<String, Any?>()
        req.put("sessionID", sessionID)
        req.put("userID", userID)
        req.put("secureSessionID", secureSessionID)
        req.put("gameID", gameID)
        req.put("type", type)
        req.put("timestamp", timestamp)
        req.put("u", userName)
        req.put("p", password)
        req.put("sig", sig)
        req.put("ver", AI.prt("1.2.3"))
        // "type" comes from the secure input's login type, while "loginType" comes from the
        // current user. Both are lowercased type names.
        req.put("loginType", userInfo.loginType.typeName.lowercase())

        return req
    }
    /**
     * The message always comes from resources.
     */
    private fun accountMissingMessage() = SdkUtils.getString(R.string.enterAccountMessage)
    private fun passwordMissingMessage() = SdkUtils.getString(R.string.enterPasswordMessage)
}
