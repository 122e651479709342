package vng.com.sdk.internal

import javax.inject.Inject

import vng.com.sdk.core.data.models.UserInfo

/**
 * User info comes straight from the platform; this fetcher has no child controllers.
 */
internal class PlatformUserInfoSource : UserInfoFetcher() {
    @Inject
    lateinit var iPlatform: IPlatform

    override fun createChildControllers(): ArrayList<AsyncTaskHandler<*, *>> {
        return arrayListOf()
    }

    /**
     * iPlatform is only set after this injection, so fetchUserInfo must not run before handleEvent.
     */
    override fun handleEvent(component: InjectorSubcomponent) {
        component.inject(this)
    }

    override suspend fun fetchUserInfo(params: GameUserSession): SdkResult<out UserInfo?> {
        return iPlatform.fetchUserInfo(params)
    }
}
