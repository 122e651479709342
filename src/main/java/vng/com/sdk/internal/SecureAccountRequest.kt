/*
 * Builds the parameter map for a secure-account call from the game info, the user, the secure
 * session ID and a flag for calls made from secure-account init, adding a timestamp and a
 * signature over game ID, session ID and timestamp.
 */
package vng.com.sdk.internal

import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.helper.lib352.AI

open class SecureAccountRequest(
    gameInfo: GameInfo,
    val userInfo: UserInfo,
    val secureSessionID: String,
    val isCallFromInitSecureAccount: Boolean
) : LoginRequest(gameInfo) {
    override fun buildParams(): HashMap<String, Any?> {
            val timestamp = currentTimeSeconds()
            val gameId = gameInfo.gameId ?: ""
            // The timestamp is read once, so the signed value and the sent value match; a null
            // gameId is signed and sent as "".
            val signature = AI.getStringB(arrayOf(gameId, secureSessionID, timestamp))
            val parameters = HashMap<String, Any?>()
            parameters["secureSessionID"] = secureSessionID
            parameters["userID"] = userInfo.userId
            parameters["gameID"] = gameId
            parameters["timestamp"] = timestamp
            parameters["sig"] = signature
            parameters["ver"] = AI.prt("1.2.3")
            parameters["is_call_from_init_secure_account"] = isCallFromInitSecureAccount
            parameters["loginType"] = userInfo.loginType.typeName.lowercase()
            return parameters
    }
}
