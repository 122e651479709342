/*
 * Connects the app's login flow to the GG sign-in SDK. Each suspend login entry point wraps the
 * SDK's listener callbacks in a coroutine. A login first authenticates or refreshes a token,
 * builds a UserInfo from that result, then fetches the profile and merges it in before resuming
 * the caller. Failures at either step go through handleLoginError, which wraps the raw code in an
 * AuthException; for a quick-login account that is already bound, it first reloads and stores the
 * current user's profile. The login mode in the injected LoginTrackingSession decides between
 * bind, create-guest and plain authentication, and whether a GUEST login type is replaced by the
 * reported sign-in method.
 */
package vng.com.sdk.internal

import android.content.Context
import javax.inject.Inject
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import vn.com.quadeno.gg.ggsigninsdk.AuthConfiguration
import vn.com.quadeno.gg.ggsigninsdk.AuthMethod
import vn.com.quadeno.gg.ggsigninsdk.GGAuthConfiguration
import vn.com.quadeno.gg.ggsigninsdk.GgConfiguration
import vn.com.quadeno.gg.ggsigninsdk.GgSDKOpenApi
import vn.com.quadeno.gg.ggsigninsdk.GgSignInSDK
import vn.com.quadeno.gg.ggsigninsdk.GuestAuthConfiguration
import vn.com.quadeno.gg.ggsigninsdk.OAuthCompleteListener
import vn.com.quadeno.gg.ggsigninsdk.ProviderAuthConfiguration
import vn.com.quadeno.gg.ggsigninsdk.analytics.GgAnalytics
import vn.com.quadeno.gg.ggsigninsdk.api.model.AuthenticationResult
import vn.com.quadeno.gg.ggsigninsdk.api.model.Profile
import vn.com.quadeno.gg.ggsigninsdk.api.open.listener.GetProfileListener
import vn.com.quadeno.gg.ggsigninsdk.error.GgSdkNotInitializedException
import vn.com.quadeno.gg.ggsigninsdk.social.AuthProvider
import vng.com.sdk.core.data.models.SocialUserInfo
import vng.com.sdk.core.data.models.TrackingType
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.core.enums.Store
import vng.com.sdk.internal.core.data.models.GGIDAuthInfo
import vng.com.sdk.internal.core.data.models.ItemData
import vng.com.sdk.internal.core.data.models.LoginMode
import vng.com.sdk.internal.core.data.models.QuickLoginMode

/**
 * Constructing an instance has a side effect: the SDK and analytics are set up with the given
 * context, so every instance repeats that setup.
 */
internal class GgSignInBridge @Inject constructor(
    context: Context,
    private val logFlowRUID: LoginTrackingSession
) : GgAuthDependency {

    // Profile scopes requested from the sign-in SDK
    private val profileFields = arrayOf(
        "profile.userid",
        "profile.displayname",
        "profile.avatar",
        "profile.openid",
        "profile.isguest",
        "profile.signinmethod"
    )

    /**
     * Runs before any SDK call made through this instance, so authenticate, logout and the rest
     * see an initialized SDK.
     */
    init {
        initSdk(context)
    }

    /**
     * Chooses the SDK call from the provider, the configuration type and the current login mode,
     * and resumes the coroutine through the listener. An unsupported combination throws
     * LOGIN_VNGGAMESID without calling the SDK.
     */
    private suspend fun authenticate(
        provider: AuthProvider?,
        configuration: AuthConfiguration,
        loginType: LoginType,
        socialInfo: SocialUserInfo?,
        api: ApiType
    ): UserInfo = suspendCoroutine { continuation ->
        val listener = object : OAuthCompleteListener {
            override fun onSuccess(result: AuthenticationResult) {
                // The user id is tracked only when it is non-blank; for example "  " is trimmed to
                // empty and left out of the event.
                val trackingInfo = HashMap<String, String>().also { props ->
                    result.userId?.takeIf { it.trim().isNotEmpty() }?.let { props["user_id"] = it }
                }
                ServiceLocator.getInstance().analytics.trackEvent(
                    SdkTrackingConstants.Event.SDK_AUTH_RECEIVE_SUCCESS,
                    trackingInfo,
                    TrackingType.VNGGAMESID()
                )

                val tokenType = result.tokenType
                val accessToken = result.accessToken
                // A result without both token type and access token cannot be used to request the
                // profile, so the login fails here. The return stops the listener from also
                // fetching.
                if (tokenType == null || accessToken == null) {
                    continuation.resumeWithException(PassException.create(PassExceptionType.LOGIN_VNGGAMESID))
                    return
                }

                // The continuation is handed on, so the profile request, not this listener,
                // resumes the caller on success.
                val authInfo = buildAuthInfo(result, loginType, socialInfo)
                fetchProfile(
                    authenticationInfo = authInfo,
                    typeApi = api,
                    continuation = continuation
                )
            }

            override fun onError(errorCode: String, message: String) {
                ServiceLocator.getInstance().analytics.trackEvent(
                    SdkTrackingConstants.Event.SDK_AUTH_RECEIVE_FAILURE,
                    hashMapOf<String, Any>(),
                    TrackingType.VNGGAMESID()
                )
                // Tracks the failure first, then resumes the caller with an AuthException.
                handleLoginError(errorCode, loginType, api, continuation)
            }
        }

        when {
            // Provider logins need a ProviderAuthConfiguration. In bind mode that configuration is
            // not used; a fresh GGAuthConfiguration is built instead, and its authMethod is left
            // unset when authMethodFor returns null.
            provider != null && configuration is ProviderAuthConfiguration -> {
                val quickMode = (logFlowRUID.loginMode as? LoginMode.QuickLogin)?.quickLoginMode
                if (quickMode == QuickLoginMode.BindAccount) {
                    GgSignInSDK.bindGuest(
                        provider,
                        profileFields,
                        GGAuthConfiguration().also { cfg ->
                            authMethodFor(loginType)?.let { cfg.authMethod = it }
                        },
                        listener
                    )
                } else {
                    GgSignInSDK.authenticate(provider, profileFields, configuration, listener)
                }
            }
            // In this branch the provider may be null; in bind mode it is passed to bindGuest as
            // is.
            configuration is GGAuthConfiguration -> {
                val quickMode = (logFlowRUID.loginMode as? LoginMode.QuickLogin)?.quickLoginMode
                if (quickMode == QuickLoginMode.BindAccount) {
                    GgSignInSDK.bindGuest(provider, profileFields, configuration, listener)
                } else {
                    GgSignInSDK.authenticate(profileFields, configuration, listener)
                }
            }
            // Must come before the next branch, which matches every GuestAuthConfiguration. Quick
            // login creates a new guest, while other modes sign in to the existing guest account.
            configuration is GuestAuthConfiguration && logFlowRUID.loginMode is LoginMode.QuickLogin -> {
                GgSignInSDK.createGuest(profileFields, configuration, listener)
            }
            configuration is GuestAuthConfiguration -> {
                GgSignInSDK.authenticateGuestAccount(profileFields, configuration, listener)
            }
            else -> throw PassException.create(PassExceptionType.LOGIN_VNGGAMESID)
        }
    }

    /**
     * Null token fields become empty strings. The sign-in method falls back to the previous
     * session's method and then to "". For example, a refresh result with a null signInMethod
     * keeps the stored "google".
     */
    private fun buildAuthInfo(
        result: AuthenticationResult,
        loginType: LoginType,
        socialInfo: SocialUserInfo? = null,
        previous: UserInfo? = null
    ): UserInfo {
        val authInfo = UserInfo()
        authInfo.ggAuthInfo = GGIDAuthInfo(
            result.accessToken ?: "",
            result.tokenType ?: "",
            result.refreshToken ?: "",
            result.socialId ?: "",
            result.socialAccessToken ?: "",
            result.signInMethod ?: previous?.ggAuthInfo?.signInMethod ?: ""
        )
        // With no social info, as on the token-refresh path, these stay null until applyProfile
        // fills oauthen and avatarUrl.
        authInfo.oauthen = socialInfo?.userToken
        authInfo.tokenForBusiness = socialInfo?.tokenForBusiness
        authInfo.avatarUrl = socialInfo?.avatarImageURL
        authInfo.loginType = loginType

        // In quick login a GUEST login type is replaced by the sign-in method from the result.
        // When LoginType.fromValue does not recognize that method, the type stays GUEST.
        if (logFlowRUID.loginMode is LoginMode.QuickLogin && authInfo.loginType == LoginType.GUEST) {
            val signInMethod = result.signInMethod
            val resolvedType = loginTypeFromString(signInMethod)
            if (resolvedType != null) {
                authInfo.loginType = resolvedType
            }
        }
        return authInfo
    }

    /**
     * Requests the profile with the token pair stored in ggAuthInfo. Success merges the profile
     * and resumes the caller; an error is routed through handleLoginError with the same
     * continuation.
     */
    private fun fetchProfile(
        authenticationInfo: UserInfo,
        typeApi: ApiType,
        continuation: Continuation<UserInfo>
    ) {
        val tokenType = authenticationInfo.ggAuthInfo?.tokenType ?: return
        val accessToken = authenticationInfo.ggAuthInfo?.accessToken ?: return

        GgSignInSDK.getProfile(tokenType, accessToken, object : GetProfileListener {
            override fun onSuccess(profile: Profile) {
                val finalAuth = applyProfile(authenticationInfo, profile)
                continuation.resume(finalAuth)
            }

            override fun onError(errorCode: String, message: String) {
                handleLoginError(errorCode, authenticationInfo.loginType, typeApi, continuation)
            }
        })
    }

    /**
     * Changes and returns the same UserInfo instance that was passed in; result is only an alias.
     */
    private fun applyProfile(authInfo: UserInfo, profile: Profile): UserInfo {
        val result = authInfo

        result.userId = profile.userId
        result.openId = profile.openId
        result.displayName = profile.displayName

        // oauthen, socialID and avatarUrl keep any non-empty value set earlier and take the token
        // or profile value only when empty. Other fields are overwritten by the profile.
        if (StringUtils.isEmpty(result.oauthen)) {
            result.oauthen = authInfo.ggAuthInfo?.socialAccessToken
        }
        result.sessionId = authInfo.ggAuthInfo?.accessToken

        if (StringUtils.isEmpty(result.socialID)) {
            result.socialID = authInfo.ggAuthInfo?.socialId
        }
        if (StringUtils.isEmpty(result.avatarUrl)) {
            result.avatarUrl = profile.avatarUrl
        }
        result.emailInternal = profile.email
        // isGuest is nullable, so map is true only for an explicit false; a null isGuest gives
        // false.
        result.map = profile.isGuest == false
        result.sdkCountry = profile.countryCode
        result.store = Store.GOOGLE
        // Records the merge time in epoch milliseconds.
        result.lastUpdateSession = System.currentTimeMillis()
        // A blank or null sign-in method from the profile leaves the stored one unchanged.
        profile.signInMethod?.toString()?.takeIf { it.trim().isNotEmpty() }?.let { method ->
            result.ggAuthInfo?.signInMethod = method
        }

        // Applies the same guest re-typing as buildAuthInfo, this time using the profile's sign-in
        // method.
        if (logFlowRUID.loginMode is LoginMode.QuickLogin && result.loginType == LoginType.GUEST) {
            val dedicatedType = loginTypeFromString(profile.signInMethod?.toString())
            if (dedicatedType != null) {
                result.loginType = dedicatedType
            }
        }
        return result
    }

    /**
     * Turns an SDK error code into an ErrorInfo for the GGID server, with the login type name and
     * the API config as arguments, then fails the continuation with it.
     */
    private fun handleLoginError(
        rawCode: String,
        loginType: LoginType,
        typeApi: ApiType,
        continuation: Continuation<UserInfo>
    ) {
        val errorInfo = ErrorInfo.create(
            rawCode,
            serverType = ServerType.GGID_TYPE,
            loginType = loginType,
            args = *arrayOf(loginType.getTypeName(), ErrorCodeConfig(typeApi))
        )

        val currentInfo = ServiceLocator.getInstance().userInfo
        // Account already bound: reload the stored profile, then report the original error
        if (errorInfo.generateErrorCodeForTracking().contains(ErrorCode.QUICK_LOGIN_ACCOUNT_BOUND.code.toString()) &&
            currentInfo != null
        ) {
            // Runs on a new IO scope that is not tied to the caller, and resumes the caller's
            // continuation from there once the reload ends.
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    // Reuses fetchProfile, so any error in the reload is itself routed through
                    // handleLoginError.
                    val refreshedInfo = suspendCancellableCoroutine<UserInfo> { cont ->
                        fetchProfile(currentInfo, typeApi, cont)
                    }
                    val userConfig = ServiceLocator.getInstance().userConfig
                    // The refreshed profile is stored under its own login type before the caller
                    // hears of the error.
                    userConfig.updateDataStoreAsync {
                        setUserInfo(
                            loginType = refreshedInfo.loginType,
                            userInfo = refreshedInfo
                        )
                    }
                    // Even after a successful reload, the caller still gets the original
                    // bound-account error.
                    continuation.resumeWithException(AuthException(errorInfo))
                } catch (e: Throwable) {
                    // If the reload fails, that failure replaces the original error.
                    logError(e)
                    continuation.resumeWithException(e)
                }
            }
            return
        }
        continuation.resumeWithException(AuthException(errorInfo))
    }

    /**
     * A null or empty list returns without calling the SDK, so the methods already set there stay
     * in place. Items whose login type has no mapping are skipped.
     */
    override fun updateSupportedMethods(list: List<ItemData>?) {
        val methods = ArrayList<AuthMethod>()
        if (list == null || list.isEmpty()) return

        for (item in list) {
            // One item can add several methods, for example ZINGID adds ZING and ZING_SIGN_UP.
            // Duplicates such as EMAIL from both GGID and EMAIL items are passed on unchanged.
            val resolved = authMethodsFor2(item.getLoginType())
            if (resolved != null) {
                methods.addAll(resolved)
            }
        }

        GgSignInSDK.setSupportedSignInMethods(*methods.toTypedArray())
    }

    private fun initSdk(context: Context) {
        GgSignInSDK.initialize(context)
        GgSignInSDK.setConfiguration(GgConfiguration())
        GgAnalytics.initialize(context)
    }

    override fun startSession(metadata: HashMap<String, String>) {
        GgAnalytics.startNewSession(metadata)
    }

    /**
     * A not-initialized SDK is tolerated here: its exception is printed, not rethrown.
     */
    override fun logout() {
        try {
            GgSignInSDK.logout()
        } catch (e: GgSdkNotInitializedException) {
            e.printStackTrace()
        }
    }

    override fun setLanguage(locale: String) {
        GgSignInSDK.setLanguage(locale)
    }

    override fun logEvent(eventName: String, map: HashMap<String, Any?>?) {
        // Only string values are forwarded to the analytics SDK
        val params = HashMap<String, String>()
        // Values such as Int 5 or null are dropped. A null map still logs the event with no
        // parameters.
        map?.forEach { (key, value) ->
            if (value is String) {
                params[key] = value
            }
        }
        GgAnalytics.logEvent(eventName, params)
    }

    private fun loginTypeFromString(value: String?): LoginType? {
        return LoginType.fromValue(value)
    }

    /**
     * Exchanges the stored refresh token for new tokens, then fetches the profile. Without a
     * refresh token it fails with a plain Exception carrying NETWORK_ERROR_CODE and the
     * RefreshTokenVngGameId config.
     */
    private suspend fun getProfile(userInfo: UserInfo, apiType: ApiType): UserInfo {
        return suspendCoroutine { continuation ->
            val refreshToken = userInfo.ggAuthInfo?.refreshToken

            if (refreshToken != null) {
                GgSDKOpenApi.refreshToken(
                    refreshToken,
                    object : OAuthCompleteListener {
                        override fun onError(errorCode: String, message: String) {
                            handleLoginError(errorCode, userInfo.loginType, apiType, continuation)
                        }

                        override fun onSuccess(result: AuthenticationResult) {
                            // Passing previous keeps the earlier sign-in method when the refresh
                            // result has none. No social info is given, so oauthen and avatarUrl
                            // come from the tokens and profile.
                            val authInfo = buildAuthInfo(result, userInfo.loginType, previous = userInfo)
                            fetchProfile(
                                authenticationInfo = authInfo,
                                typeApi = apiType,
                                continuation = continuation
                            )
                        }
                    }
                )
            } else {
                val errorInfo = ErrorInfo(
                    ErrorCode.NETWORK_ERROR_CODE,
                    codeConfigs = *arrayOf(ErrorCodeConfig(ApiType.RefreshTokenVngGameId))
                )
                continuation.resumeWithException(Exception(errorInfo.buildMessage()))
            }
        }
    }

    /**
     * Guest sessions sign in again as a guest rather than refreshing a token; all other login
     * types go through getProfile with the stored refresh token.
     */
    override suspend fun loginWithSessionInfo(session: GameUserSession): SdkResult<UserInfo> {
        return if (session.userInfo.loginType == LoginType.GUEST) {
            try {
                val result = authenticate(
                    null,
                    GuestAuthConfiguration(),
                    LoginType.GUEST,
                    SocialUserInfo(loginType = LoginType.GUEST),
                    ApiType.LoginGuestVngGameId
                )
                // Success is always reported with code 1 and an empty message.
                SdkResult.Success(1, "", result)
            } catch (e: AuthException) {
                // USER_CANCEL becomes Cancel; any other AuthException keeps its ErrorInfo.
                if (e.getErrorDetail().getErrorCode() == ErrorCode.USER_CANCEL) {
                    SdkResult.Cancel(e.message)
                } else {
                    SdkResult.Error(e.getErrorDetail())
                }
            } catch (e: Exception) {
                // Any other exception, including getProfile's missing-refresh-token Exception,
                // becomes NETWORK_ERROR_CODE with a config that marks the exception path.
                SdkResult.Error(
                    ErrorInfo(
                        ErrorCode.NETWORK_ERROR_CODE,
                        e.message,
                        codeConfigs = *arrayOf(ErrorCodeConfig(ApiType.LoginGuestVngGameIdException))
                    )
                )
            }
        } else {
            try {
                val result = getProfile(session.userInfo, ApiType.RefreshSessionVngGameId)
                SdkResult.Success(1, "", result)
            } catch (e: AuthException) {
                if (e.getErrorDetail().getErrorCode() == ErrorCode.USER_CANCEL) {
                    SdkResult.Cancel(e.message)
                } else {
                    SdkResult.Error(e.getErrorDetail())
                }
            } catch (e: Exception) {
                SdkResult.Error(
                    ErrorInfo(
                        ErrorCode.NETWORK_ERROR_CODE,
                        e.message,
                        codeConfigs = *arrayOf(ErrorCodeConfig(ApiType.RefreshSessionVngGameIdException))
                    )
                )
            }
        }
    }

    /**
     * Follows the same success, cancel and error mapping as loginWithSessionInfo, using the social
     * API types.
     */
    override suspend fun loginWithSocialInfo(request: SocialLoginRequest): SdkResult<UserInfo> {
        val socialInfo = request.getSocialUserInfo()
        return try {
            val result = authenticate(
                request.getAuthProvider(),
                request.getAuthConfiguration(),
                request.getLoginType(),
                socialInfo,
                ApiType.LoginSocialVngGameId
            )
            SdkResult.Success(1, "", result)
        } catch (e: AuthException) {
            if (e.getErrorDetail().getErrorCode() == ErrorCode.USER_CANCEL) {
                SdkResult.Cancel(e.message)
            } else {
                SdkResult.Error(e.getErrorDetail())
            }
        } catch (e: Exception) {
            SdkResult.Error(
                ErrorInfo(
                    ErrorCode.NETWORK_ERROR_CODE,
                    e.message,
                    codeConfigs = *arrayOf(ErrorCodeConfig(ApiType.LoginSocialVngGameIdException))
                )
            )
        }
    }

    /**
     * Maps to a single method for binding. Unlike authMethodsFor2, GGID maps to GG here and
     * ZINGID_SIGN_UP has a mapping.
     */
    private fun authMethodFor(loginType: LoginType): AuthMethod? {
        return when (loginType) {
            LoginType.FACEBOOK -> AuthMethod.FACEBOOK
            LoginType.GOOGLE -> AuthMethod.GOOGLE
            LoginType.APPLE -> AuthMethod.APPLE
            LoginType.ZINGID -> AuthMethod.ZING
            LoginType.GGID -> AuthMethod.GG
            LoginType.EMAIL -> AuthMethod.EMAIL
            LoginType.VGA_PHONE -> AuthMethod.PHONE_NUMBER
            LoginType.ZINGID_SIGN_UP -> AuthMethod.ZING_SIGN_UP
            else -> null
        }
    }

    /**
     * Maps a login item to every method it enables. For example, GGID enables both EMAIL and
     * PHONE_NUMBER.
     */
    private fun authMethodsFor2(loginType: LoginType): List<AuthMethod>? {
        return when (loginType) {
            LoginType.FACEBOOK -> listOf(AuthMethod.FACEBOOK)
            LoginType.GOOGLE -> listOf(AuthMethod.GOOGLE)
            LoginType.APPLE -> listOf(AuthMethod.APPLE)
            LoginType.ZINGID -> listOf(AuthMethod.ZING, AuthMethod.ZING_SIGN_UP)
            LoginType.GGID -> listOf(AuthMethod.EMAIL, AuthMethod.PHONE_NUMBER)
            LoginType.EMAIL -> listOf(AuthMethod.EMAIL)
            LoginType.VGA_PHONE -> listOf(AuthMethod.PHONE_NUMBER)
            else -> null
        }
    }

    /**
     * Its message is built from the ErrorInfo, and callers read getErrorDetail to compare the
     * error code, as with USER_CANCEL.
     */
    class AuthException(private val errorDetail: ErrorInfo) : Exception(errorDetail.buildMessage()) {

        fun getErrorDetail(): ErrorInfo = errorDetail
    }
}
