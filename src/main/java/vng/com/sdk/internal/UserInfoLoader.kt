/*
 * Gets a social login's user info by handing the param to the injected GgAuthDependency.
 * dependency is lateinit and is filled only by handleEvent's component.inject, so fetchUserInfo
 * throws if it runs before that injection.
 */
package vng.com.sdk.internal

import javax.inject.Inject
import vng.com.sdk.core.data.models.UserInfo

/** Signs a social account in to the GG platform (LoginFlow's repository). */
internal class UserInfoLoader : UserInfoRepository() {
    @Inject
    lateinit var dependency: GgAuthDependency

    override fun createChildControllers(): ArrayList<AsyncTaskHandler<*, *>> = arrayListOf()

    override fun handleEvent(component: InjectorSubcomponent) {
        component.inject(this)
    }

    override suspend fun fetchUserInfo(param: SocialLoginParam): SdkResult<UserInfo> = dependency.loginWithSocialInfo(param)
}
