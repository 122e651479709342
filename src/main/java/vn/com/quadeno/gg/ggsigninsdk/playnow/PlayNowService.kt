/*
 * Starts the PlayNow sign-in by sending the PKCE values, scope, device token and model to
 * PlayNowApiService, then picks one of three outcomes from the reply. A returned code goes
 * straight to exchangeToken. With no code but a redirect URI, openWeb is asked to show that page
 * as LoginInfo.PlayNow. With neither, the failure is logged and reported as login_failed, while
 * request errors are passed to oAuthCompleteListener unchanged.
 */
package vn.com.quadeno.gg.ggsigninsdk.playnow

import vn.com.quadeno.gg.ggsigninsdk.GgSDKUtils
import vn.com.quadeno.gg.ggsigninsdk.OAuthCompleteListener
import vn.com.quadeno.gg.ggsigninsdk.internal.GgSignInSDKInfoManager
import vn.com.quadeno.gg.ggsigninsdk.login.LoginInfo
import vn.com.quadeno.gg.ggsigninsdk.playnow.api.PlayNowApiService
import vn.com.quadeno.gg.ggsigninsdk.playnow.api.model.PlayNowSignInRequest
import vn.com.quadeno.gg.ggsigninsdk.qos.QosLogger

class PlayNowService {

    private fun getDeviceModel(): String {
        return GgSDKUtils.getDeviceModel()
    }

    private fun getDeviceToken(): String {
        return GgSignInSDKInfoManager.deviceId
    }

    fun login(openWeb: (LoginInfo) -> Unit,
              exchangeToken: (String) -> Unit,
              oAuthCompleteListener: OAuthCompleteListener,) {
        val appId = GgSignInSDKInfoManager.appId
        val redirectUrl = GgSignInSDKInfoManager.redirectUrl
        // codeChallenge and state must already be set in GgSignInSDKInfoManager; a null in either
        // throws here, before any request is sent.
        val codeChallenge = GgSignInSDKInfoManager.codeChallenge!!
        // The scope goes through getScope here, not the getScopeWithSpaces used for the browser
        // URL and Intent.
        val scope = GgSDKUtils.getScope(GgSignInSDKInfoManager.scope)
        val state = GgSignInSDKInfoManager.state!!
        val deviceToken = getDeviceToken()
        val deviceModel = getDeviceModel()
        val supportedSignInMethodFlag = GgSDKUtils.getSupportedSignInMethodFlag(GgSignInSDKInfoManager.supportedSignInMethods)
        val signInRequest = PlayNowSignInRequest(
            appId = appId,
            redirectUrl = redirectUrl,
            state = state,
            codeChallenge = codeChallenge,
            codeChallengeMethod = "S256",
            responseType = "code",
            deviceToken = deviceToken,
            deviceType = "ANDROID",
            scope = scope,
            deviceModel = deviceModel,
            allowedAuthMethod = supportedSignInMethodFlag
        )

        val service = PlayNowApiService()
        // The basic token header from GgSignInSDKInfoManager is sent along with the request.
        service.signIn(GgSignInSDKInfoManager.basicTokenHeader, signInRequest, { response ->
            val code = response.code
            if (!code.isNullOrEmpty()) {
                exchangeToken(code)
            } else {
                val redirectUri = response.redirectUri
                if (!redirectUri.isNullOrEmpty()) {
                    openWeb(LoginInfo.PlayNow(redirectUri))
                } else {
                    QosLogger.logEvent("login_failed", "Playnow empty both code and redirectUri")
                    oAuthCompleteListener.onError("login_failed", "Login Failed")
                }
            }
        }, { errorCode, errorMessage ->
            oAuthCompleteListener.onError(errorCode, errorMessage)
        })
    }
}
