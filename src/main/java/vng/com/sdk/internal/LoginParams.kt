/*
 * Builds the login request parameter map from game and user info, adding a timestamp and a
 * signature over the identifying fields.
 */
package vng.com.sdk.internal

import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.helper.lib352.AI

internal open class LoginParams constructor(
    gameInfo: GameInfo,
    val userInfo: UserInfo
) : BaseParams(gameInfo) {

    override fun buildParams(): HashMap<String, Any?> {
        val paramsMap = HashMap<String, Any?>()
        val timestamp = currentTimestamp()
        val token: String = userInfo.oauthen ?: ""
        val gameIdName = this.gameInfo.gameId ?: ""
        val userId = userInfo.userId ?: ""
        val sessionId = userInfo.sessionId ?: ""
        // The signature input order is game id, user id, session id, token, timestamp, with nulls
        // turned into empty strings. Reordering these fields or changing a fallback changes sig.
        val secret = AI.buildSignature(arrayOf(gameIdName, userId, sessionId, token, timestamp))
        paramsMap["loginTypeName"] = userInfo.loginType.typeName.lowercase()
        // Uses the same null-to-empty fallback as the signed values, so the sent IDs match what
        // was signed.
        paramsMap["sessionID"] = userInfo.sessionId ?: ""
        paramsMap["userID"] = userInfo.userId ?: ""
        paramsMap["gameID"] = gameIdName
        paramsMap["token"] = token
        paramsMap["timestamp"] = timestamp
        paramsMap["sig"] = secret
        paramsMap["ver"] = AI.prt("1.2.3")
        return paramsMap
    }
}
