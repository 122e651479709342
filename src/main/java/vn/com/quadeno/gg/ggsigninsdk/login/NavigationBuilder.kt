/*
 * Turns a LoginInfo into a browser URL or an explicit Intent to the app named by
 * InternalConfiguration.ggAppId. Both carry an OAuth authorization-code request with an S256 PKCE
 * challenge, built from values read from GgSignInSDKInfoManager at call time. buildBrowserUrlLogin
 * builds the URL itself only for Gg, reuses the given url for Social and PlayNow, and in every
 * case adds a fresh evtm parameter. buildInAppIntent covers only Gg and returns null otherwise.
 */
package vn.com.quadeno.gg.ggsigninsdk.login

import android.content.Intent
import android.net.Uri
import vn.com.quadeno.gg.ggsigninsdk.AuthMethod
import vn.com.quadeno.gg.ggsigninsdk.AuthMode
import vn.com.quadeno.gg.ggsigninsdk.GgSDKUtils
import vn.com.quadeno.gg.ggsigninsdk.internal.GgSignInSDKInfoManager
import vn.com.quadeno.gg.ggsigninsdk.internal.InternalConfiguration

object NavigationBuilder {

    /**
     * Re-parses the URL and adds evtm as one more query parameter, keeping the existing ones; the
     * metadata is created anew on each call.
     */
    private fun appendMetadata(url: String): String {
        val urlWithInHouseMetadata = Uri.parse(url)
            .buildUpon()
            .appendQueryParameter(
                "evtm",
                GgSignInSDKInfoManager.createTrackingMetadata(),
            )
            .build().toString()
        return urlWithInHouseMetadata
    }

    /**
     * Recomputed on every read, so a scope change in GgSignInSDKInfoManager shows up in the next
     * URL or Intent.
     */
    private val scope: String
        get() {
            return GgSDKUtils.getScopeWithSpaces(GgSignInSDKInfoManager.scope)
        }

    fun buildBrowserUrlLogin(loginInfo: LoginInfo): String {
        val url = when (loginInfo) {
            is LoginInfo.Gg -> buildGgLoginUrl(loginInfo)
            is LoginInfo.Social -> loginInfo.url
            is LoginInfo.PlayNow -> loginInfo.url
        }
        return appendMetadata(url)
    }

    fun buildGgLoginUrl(loginInfo: LoginInfo.Gg): String {
        val scopeParam = scope
        val urlBuilder =
            Uri.parse("${InternalConfiguration.oauthDomain}/oauth/v1/authorize?").buildUpon()
        // Uri.Builder.appendQueryParameter returns the same builder, so urlBuilderBuilder and
        // urlBuilder are one object, and the later appends to urlBuilder land in the same URL.
        val urlBuilderBuilder = urlBuilder.appendQueryParameter("response_type", "code")
        urlBuilderBuilder.appendQueryParameter("client_id", GgSignInSDKInfoManager.appId)
            .appendQueryParameter("redirect_uri", GgSignInSDKInfoManager.redirectUrl)
            .appendQueryParameter("scope", scopeParam)
            .appendQueryParameter("state", GgSignInSDKInfoManager.state)
            .appendQueryParameter("code_challenge", GgSignInSDKInfoManager.codeChallenge)
            .appendQueryParameter("code_challenge_method", "S256")
            .appendQueryParameter(
                "allowed_auth_method",
                GgSDKUtils.getSupportedSignInMethodFlag(GgSignInSDKInfoManager.supportedSignInMethods).toString()
            )

        // Optional parameters are left out of the URL when they add nothing: auth_method for the
        // default GG method, auth_mode when unset, and lang when empty.
        if (loginInfo.authMethod != AuthMethod.GG) {
            urlBuilder.appendQueryParameter("auth_method", loginInfo.authMethod.methodName)
        }
        if (GgSignInSDKInfoManager.authMode != null) {
            urlBuilder.appendQueryParameter("auth_mode", GgSignInSDKInfoManager.authMode?.rawValue)
        }
        if (GgSignInSDKInfoManager.language.isNotEmpty()) {
            urlBuilder.appendQueryParameter("lang", GgSignInSDKInfoManager.language)
        }
        return urlBuilder.build().toString()
    }

    fun buildInAppIntent(loginInfo: LoginInfo): Intent? {
        return when (loginInfo) {
            is LoginInfo.Gg -> {
                // Unlike the URL, the Intent always carries auth_method, auth_mode and lang, even
                // when they are the default, null or empty. It carries evtm directly because
                // appendMetadata is not applied here, and allowed_auth_method is put as returned,
                // not as text.
                return Intent("vn.com.quadeno.gg.intent.action.OAUTH_LOGIN")
                    .setPackage(InternalConfiguration.ggAppId)
                    .putExtra("client_id", GgSignInSDKInfoManager.appId)
                    .putExtra("redirect_uri", GgSignInSDKInfoManager.redirectUrl)
                    .putExtra("scope", scope)
                    .putExtra("code_challenge", GgSignInSDKInfoManager.codeChallenge)
                    .putExtra("code_challenge_method", "S256")
                    .putExtra("state", GgSignInSDKInfoManager.state)
                    .putExtra("response_type", "code")
                    .putExtra("evtm", GgSignInSDKInfoManager.createTrackingMetadata())
                    .putExtra("auth_method", loginInfo.authMethod.methodName)
                    .putExtra("auth_mode", GgSignInSDKInfoManager.authMode?.rawValue)
                    .putExtra("lang", GgSignInSDKInfoManager.language)
                    .putExtra("allowed_auth_method",GgSDKUtils.getSupportedSignInMethodFlag(GgSignInSDKInfoManager.supportedSignInMethods))
            }
            else -> null
        }
    }
}
