package vng.com.sdk.internal

import vng.com.sdk.core.data.models.UserInfo

/** The view models' name for the social-user parameter (same fields, named alike). */
typealias CreateUserFromSocialParam = CreateUserFromSocialUseCaseParam

/**
 * Creates (logs in) the SDK user from a social or email account: executeLoginFlow builds and checks
 * the request, authenticate fetches the user. LoginFlow does the work (SdkProvidersModule).
 */
abstract class CreateUserFromSocialUseCase(vararg repositories: ScreenLifecycle) :
    RepositoryGroup<UserInfo, HashMap<String, Any?>, SocialLoginParam, CreateUserFromSocialParam>(*repositories) {

    abstract fun accept(component: AccountComponent)

    abstract suspend fun executeLoginFlow(param: CreateUserFromSocialParam): SocialLoginParam

    abstract suspend fun authenticate(request: SocialLoginParam): LoginResult<out UserInfo>

    open fun buildAnalyticsParams(result: LoginResult<out UserInfo>): HashMap<String, Any> = HashMap()

    open fun getFlowType(): Tracking.Event? = null

    open fun requiresAuth(): Boolean = false

    override fun inject(component: AccountComponent) = accept(component)

    override suspend fun request(input: CreateUserFromSocialParam): SocialLoginParam = executeLoginFlow(input)

    override suspend fun handleResponse(response: SocialLoginParam): SdkResult<UserInfo> = authenticate(response)

    override fun getTrackingSourceInfo(): Tracking.Event? = getFlowType()

    override fun isTrackingEnabled(): Boolean = requiresAuth()

    override fun trackingParams(result: SdkResult<UserInfo>?): HashMap<String, Any?>? =
        result?.let { HashMap<String, Any?>(buildAnalyticsParams(it)) }
}
