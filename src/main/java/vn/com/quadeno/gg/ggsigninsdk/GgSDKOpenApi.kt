/*
 * Two calls on an existing session, both reporting through listeners. refreshToken posts the
 * refresh grant and passes the answer to GgSignInSDK.onTokens, which stores the new tokens before
 * reporting them. deleteAccount needs a stored access token; without one it reports
 * unauthenticated and sends no request.
 */
package vn.com.quadeno.gg.ggsigninsdk

import vn.com.quadeno.gg.ggsigninsdk.api.open.GgOpenApiService
import vn.com.quadeno.gg.ggsigninsdk.internal.GgOAuthApi
import vn.com.quadeno.gg.ggsigninsdk.common.enqueue
import vn.com.quadeno.gg.ggsigninsdk.internal.GgSignInSDKInfoManager

/** Calls on the signed-in account: a new access token from the refresh token, deletion. */
object GgSDKOpenApi {
    fun refreshToken(refreshToken: String, listener: OAuthCompleteListener) {
        // Throws GgSdkNotInitializedException before any request when the SDK isn't initialized.
        GgSignInSDK.checkInitialized()
        GgOAuthApi.create().refreshToken(GgSignInSDKInfoManager.basicTokenHeader, "refresh_token", refreshToken)
            .enqueue({ GgSignInSDK.onTokens(it, listener) }, { GgSignInSDK.onFailure(it, listener) })
    }

    fun deleteAccount(listener: DeleteAccountListener) {
        val info = GgSignInSDKInfoManager
        val accessToken = info.accessToken ?: return listener.onError("unauthenticated", "Not signed in")
        // The header joins the stored type and token: type T and token abc give "T abc".
        GgOpenApiService().deleteAccount("${info.tokenType} $accessToken", accessToken, listener)
    }
}
