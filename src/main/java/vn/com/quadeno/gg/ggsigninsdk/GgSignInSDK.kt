/*
 * Every sign-in shares state with GgSignInSDKInfoManager: start checks initialization and
 * generates the login info for the attempt. A request or the login page then yields either an
 * authorization code or a page to finish on. exchangeCode trades that code for tokens using the
 * verifier and redirect URL from the same stored info, so it must follow the start of that
 * attempt. Each failure ends in listener.onError: thrown errors as api_failed after QoS logging,
 * and server errors with the codes from their error body.
 */
package vn.com.quadeno.gg.ggsigninsdk

import android.content.Context
import android.os.Build
import retrofit2.Response
import vn.com.quadeno.gg.ggsigninsdk.api.model.AuthenticationResult
import vn.com.quadeno.gg.ggsigninsdk.api.model.AuthorizationResponse
import vn.com.quadeno.gg.ggsigninsdk.api.model.CreateGuestRequest
import vn.com.quadeno.gg.ggsigninsdk.api.model.handleResponseRetrofit
import vn.com.quadeno.gg.ggsigninsdk.api.open.GgOpenApiService
import vn.com.quadeno.gg.ggsigninsdk.api.open.listener.GetProfileListener
import vn.com.quadeno.gg.ggsigninsdk.common.enqueue
import vn.com.quadeno.gg.ggsigninsdk.error.GgSdkNotInitializedException
import vn.com.quadeno.gg.ggsigninsdk.internal.GgOAuthApi
import vn.com.quadeno.gg.ggsigninsdk.internal.GgSignInSDKInfoManager
import vn.com.quadeno.gg.ggsigninsdk.internal.InternalConfiguration
import vn.com.quadeno.gg.ggsigninsdk.login.LoginInfo
import vn.com.quadeno.gg.ggsigninsdk.login.LoginMethodHandler
import vn.com.quadeno.gg.ggsigninsdk.login.OpenOAuthLoginListener
import vn.com.quadeno.gg.ggsigninsdk.playnow.PlayNowService
import vn.com.quadeno.gg.ggsigninsdk.qos.QosApiLogger
import vn.com.quadeno.gg.ggsigninsdk.social.AuthProvider

/**
 * The GG sign-in SDK. Each sign-in starts a PKCE login (GgSignInSDKInfoManager.generateLoginInfo),
 * gets an authorization code from the login page, the social token, the guest or the play-now
 * service, and exchanges it for tokens, which it keeps and hands to the listener.
 */
object GgSignInSDK {

    /**
     * Must run before any sign-in, refresh or logout; checkInitialized throws
     * GgSdkNotInitializedException otherwise.
     */
    fun initialize(context: Context) = GgSignInSDKInfoManager.init(context)

    fun setConfiguration(configuration: GgConfiguration) {
        // Only the environment value is copied, so later changes to the GgConfiguration object
        // have no effect.
        InternalConfiguration.environment = configuration.environment
    }

    fun setLanguage(language: String) {
        GgSignInSDKInfoManager.language = language
    }

    fun setSupportedSignInMethods(vararg methods: AuthMethod) {
        // Stores a copy of the varargs; a call with none leaves an empty list, so createGuest
        // sends the flag 0.
        GgSignInSDKInfoManager.supportedSignInMethods = arrayOf(*methods)
    }

    /** Sign-in on the login page. */
    fun authenticate(scope: Array<String>, configuration: GGAuthConfiguration, listener: OAuthCompleteListener) {
        // start must come first, because the login page flow and exchangeCode read the state, PKCE
        // values and redirect URL it generated.
        start(scope, configuration)
        openLogin(LoginInfo.Gg(configuration.authMethod), listener)
    }

    /** Sign-in with a social provider's token; a provider without one is refused. */
    fun authenticate(provider: AuthProvider, scope: Array<String>, configuration: AuthConfiguration, listener: OAuthCompleteListener) {
        start(scope, configuration)
        // generateLoginInfo has already run even when the credential is missing and the call ends
        // in invalid_credential.
        val credential = provider.credential ?: return listener.onError("invalid_credential", "No ${provider.providerName} credential")
        val info = GgSignInSDKInfoManager
        // The answer holds either a code or a page URL, and onAuthorization decides which path
        // follows.
        GgOAuthApi.create().socialSignIn(
            info.basicTokenHeader, provider.providerName, credential.token, info.state, info.codeChallenge,
            GgSignInSDKInfoManager.codeChallengeMethod, info.redirectUrl, GgSDKUtils.getScope(scope), configuration.authMode?.rawValue
        ).enqueue({ onAuthorization(it, listener) }, { onFailure(it, listener) })
    }

    /** Binds the signed-in guest to the account signed in with the provider or on the login page. */
    fun bindGuest(provider: AuthProvider?, scope: Array<String>, configuration: GGAuthConfiguration, listener: OAuthCompleteListener) {
        // Sets the mode on the caller's object, so it stays BIND_GUEST if that configuration is
        // reused. A GGAuthConfiguration is also an AuthConfiguration, so the provider branch
        // accepts it.
        configuration.authMode = AuthMode.BIND_GUEST
        if (provider != null) authenticate(provider, scope, configuration, listener) else authenticate(scope, configuration, listener)
    }

    /** Creates a new guest account for this device. */
    fun createGuest(scope: Array<String>, configuration: GuestAuthConfiguration, listener: OAuthCompleteListener) {
        start(scope, configuration)
        val info = GgSignInSDKInfoManager
        // The challenge and state come from the info start just generated; the allowed methods are
        // sent as their OR-ed flag.
        val request = CreateGuestRequest(
            info.deviceId, Build.MODEL, info.codeChallenge, GgSignInSDKInfoManager.codeChallengeMethod, info.state,
            GgSDKUtils.getScope(scope), GgSignInSDKInfoManager.oauthResponseType, info.redirectUrl, InternalConfiguration.PLATFORM,
            info.createTrackingMetadata(), info.language, GgSDKUtils.getSupportedSignInMethodFlag(info.supportedSignInMethods), info.appId
        )
        GgOAuthApi.create().createGuest(info.basicTokenHeader, request)
            .enqueue({ onAuthorization(it, listener) }, { onFailure(it, listener) })
    }

    /** Signs the device's guest account in through the play-now service. */
    fun authenticateGuestAccount(scope: Array<String>, configuration: GuestAuthConfiguration, listener: OAuthCompleteListener) {
        start(scope, configuration)
        // The first callback opens the login page with the LoginInfo it is given, and the second
        // exchanges a code directly; both report to the same listener.
        PlayNowService().login({ openLogin(it, listener) }, { exchangeCode(it, listener) }, listener)
    }

    fun getProfile(tokenType: String, accessToken: String, listener: GetProfileListener) {
        // The token passed in is used, not the stored one: type T and token abc give "T abc".
        GgOpenApiService().getProfile("$tokenType $accessToken", listener)
    }

    fun logout() {
        checkInitialized()
        // Only clears the auth info kept in GgSignInSDKInfoManager.
        GgSignInSDKInfoManager.clearAuthInfo()
    }

    internal fun checkInitialized() {
        if (GgSignInSDKInfoManager.isUninitialized()) throw GgSdkNotInitializedException()
    }

    private fun start(scope: Array<String>, configuration: AuthConfiguration) {
        checkInitialized()
        GgSignInSDKInfoManager.generateLoginInfo(configuration, scope)
    }

    private fun openLogin(loginInfo: LoginInfo, listener: OAuthCompleteListener) {
        // A null applicationContext throws NullPointerException here instead of reaching the
        // listener.
        LoginMethodHandler.openLogin(GgSignInSDKInfoManager.applicationContext!!, loginInfo, object : OpenOAuthLoginListener {
            override fun onSuccess(authorizationCode: String) = exchangeCode(authorizationCode, listener)

            override fun onError(errorCode: String, message: String) = listener.onError(errorCode, message)
        })
    }

    private fun onAuthorization(response: Response<AuthorizationResponse>, listener: OAuthCompleteListener) {
        // A non-empty code goes straight to the exchange, and wins when both fields are set.
        // Otherwise a non-empty redirect_uri is opened as a social login page, whose code is
        // exchanged the same way. An error answer passes on its error and description, falling
        // back to api_failed and an empty message when the body is null.
        handleResponseRetrofit(response, { body ->
            when {
                !body.code.isNullOrEmpty() -> exchangeCode(body.code, listener)
                !body.redirectUri.isNullOrEmpty() -> openLogin(LoginInfo.Social(body.redirectUri), listener)
                else -> listener.onError("login_failed", "Login Failed")
            }
        }, { listener.onError(it?.error ?: "api_failed", it?.errorDescription ?: "") })
    }

    internal fun exchangeCode(code: String, listener: OAuthCompleteListener) {
        val info = GgSignInSDKInfoManager
        // The verifier and redirect URL must match the challenge and URL sent earlier, so both
        // come from the same stored login info.
        GgOAuthApi.create().exchangeCode(info.basicTokenHeader, "authorization_code", code, info.codeVerifier, info.redirectUrl)
            .enqueue({ onTokens(it, listener) }, { onFailure(it, listener) })
    }

    /** Keeps the new tokens (GgSignInSDKInfoManager.saveAuthInfo), then reports them. */
    internal fun onTokens(response: Response<AuthenticationResult>, listener: OAuthCompleteListener) {
        handleResponseRetrofit(response, { result ->
            GgSignInSDKInfoManager.saveAuthInfo(result.accessToken, result.tokenType, result.refreshToken, result.expiresIn)
            listener.onSuccess(result)
        }, { listener.onError(it?.error ?: "api_failed", it?.errorDescription ?: "") })
    }

    internal fun onFailure(throwable: Throwable, listener: OAuthCompleteListener) {
        // Every thrown request error is logged, then reported as api_failed with the throwable's
        // message, or an empty one.
        QosApiLogger.logThrowable(throwable)
        listener.onError("api_failed", throwable.message ?: "")
    }
}
