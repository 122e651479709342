/*
 * Builds the parameter map for a login request from game info, device config and the signed-in
 * user. Null user and game fields become empty strings, and the timestamp is read once. The
 * signature is computed over a field list that depends on the login type, then everything goes
 * into one map.
 */
package vng.com.sdk.internal

import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.core.enums.SocialType
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.helper.lib352.AI

open class LoginRequestBuilder(gameInfo: GameInfo, val gameConfig: GameConfig, val userInfo: UserInfo) : LoginRequest(gameInfo) {

    override fun buildParams(): HashMap<String, Any?> {
        val gameID = gameInfo.gameId.orEmpty()
        val oauthen = userInfo.oauthen.orEmpty()
        val userID = userInfo.userId.orEmpty()
        val appIdSocial = gameInfo.getSocial(SocialType.createFromLoginType(userInfo.loginType))
        // If there is no social entry for this login type, the app ID falls back to "1".
        val appID = appIdSocial?.appId ?: "1"
        val sessionID = userInfo.sessionId.orEmpty()
        val email = userInfo.emailInternal.orEmpty()
        // Read once, so the timestamp inside the signature and the one sent in the map are the
        // same value.
        val timestamp = BitmapUtil.currentTimeSeconds()
        // APPLE signs gameID, userID, sessionID and timestamp. EMAIL signs gameID, userID, email,
        // oauthen and timestamp. Any other type signs gameID, userID, oauthen, appID and
        // timestamp.
        val sig = when (userInfo.loginType) {
            LoginFlowType.APPLE -> {
                AI.createSignature(arrayOf(gameID, userID, sessionID, timestamp))
            }
            LoginFlowType.EMAIL -> {
                AI.createSignature(arrayOf(gameID, userID, email, oauthen, timestamp))
            }
            else -> {
                AI.createSignature(arrayOf(gameID, userID, oauthen, appID, timestamp))
            }
        }
        // oauthen is sent under both oauthCode and token, and the country under both country and
        // country_login; both country keys are null when countryValue is null.
        return hashMapOf(
            "email" to email,
            "appID" to appID,
            "deviceID" to gameConfig.deviceID,
            "sessionID" to sessionID,
            "timestamp" to timestamp,
            "sig" to sig,
            "gameID" to gameID,
            "userID" to userID,
            "oauthCode" to oauthen,
            "token" to oauthen,
            "lang" to gameConfig.languageTag,
            "country" to gameConfig.countryValue?.countryLogin,
            "country_login" to gameConfig.countryValue?.countryLogin,
            "ver" to AI.prt("1.2.3"),
        )
    }

    val loginType: LoginFlowType
        get() {
            return userInfo.loginType
        }
}
