package vng.com.sdk.internal

import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.core.data.models.ItemData

/**
 * The GG sign-in platform (GgSignInBridge) as the rest of the SDK sees it. Its callers name it
 * IPlatform, PlatformService or SignInDependency and call some members by other names
 * (signOut, trackEvent, setUserProperties, setLoginMethod, fetchUserInfo): those hand on to the
 * members that the bridge implements.
 */
internal interface GgAuthDependency {
    fun updateSupportedMethods(list: List<ItemData>?)
    fun startSession(metadata: HashMap<String, String>)
    fun logout()
    fun setLanguage(locale: String)
    fun logEvent(eventName: String, map: HashMap<String, Any?>?)
    suspend fun loginWithSessionInfo(session: GameUserSession): SdkResult<UserInfo>
    suspend fun loginWithSocialInfo(request: SocialLoginRequest): SdkResult<UserInfo>

    fun setLoginMethod(list: List<ItemData>?) = updateSupportedMethods(list)
    fun setUserProperties(properties: HashMap<String, String>) = startSession(properties)
    fun trackEvent(eventName: String, params: HashMap<String, Any?>?) = logEvent(eventName, params)
    fun signOut() = logout()
    suspend fun fetchUserInfo(params: GameUserSession): SdkResult<UserInfo> = loginWithSessionInfo(params)
}

/** The social account that GgSignInBridge signs in to the GG platform with. */
internal typealias SocialLoginRequest = SocialLoginParam

internal typealias IPlatform = GgAuthDependency
internal typealias PlatformService = GgAuthDependency
internal typealias SignInDependency = GgAuthDependency
