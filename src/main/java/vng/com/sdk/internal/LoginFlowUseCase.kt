/*
 * Runs the login step of a sign-in flow and supplies the tracking data for it. getLoginSession
 * records the incoming user and login type, resets the step to START_PLATFORM and builds the
 * session from the game config. executeSdkCall sends that session to the repository, marks the
 * step END_PLATFORM, and on success updates the user info and stores it asynchronously.
 * buildParams reads those fields, so its output reflects whatever the latest calls left behind.
 */
package vng.com.sdk.internal

import javax.inject.Inject
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.core.helper.gson.GsonUtils

internal class LoginFlowUseCase(private val repository: LoginFlowRepository) :
    LoginOrRegister(repository) {

    private var userInfo: UserInfo? = null

    private var loginType: LoginType? = null

    @Inject
    lateinit var gameConfig: ConfigProvider<GameConfig>

    @Inject
    lateinit var userConfig: ConfigProvider<UserConfig>

    /**
     * The step stays START_PLATFORM until the repository call returns, then becomes END_PLATFORM
     * even when that call fails.
     */
    private var loginStep: SdkTrackingConstants.Step = SdkTrackingConstants.Step.START_PLATFORM

    override val flowType: SdkTrackingConstants.Event = SdkTrackingConstants.Event.SDK_LOGIN_FLOW

    override fun inject(component: UseCaseComponent) {
        component.inject(this)
    }

    override suspend fun getLoginSession(params: UpdateUserFromSocialParam): UserSession {
        loginStep = SdkTrackingConstants.Step.START_PLATFORM
        loginType = params.userInfo.loginType
        userInfo = params.userInfo
        return UserSession(
            params.gameInfo,
            gameConfig.requireNonBlocking(),
            params.userInfo
        )
    }

    override suspend fun executeSdkCall(
        session: UserSession
    ): SdkResult<UserInfo> {
        val sdkResult = repository.loginFlow(session)
        loginStep = SdkTrackingConstants.Step.END_PLATFORM
        if (sdkResult is SdkResult.Success) {
            sdkResult.body.apply {
                // If the server returns UNKNOWN, the login type from the session is used instead,
                // so the stored user keeps a concrete type.
                if (this.loginType == LoginType.UNKNOWN) {
                    this.loginType = session.getLoginType()
                }
                this.copy2(session.getDeviceId())
                // This replaces the user captured in getLoginSession, so on success buildParams
                // reports the ids the server returned.
                userInfo = this
                userConfig.updateAsync { it.addUserInfo(userInfo) }
            }
        }
        return sdkResult
    }

    override fun buildParams(result: SdkResult<UserInfo>): HashMap<String, Any> {
        // A missing user, id or country becomes an empty string, so the JSON always has all three
        // keys.
        val data = hashMapOf(
            "user_id" to (userInfo?.userId ?: ""),
            "social_id" to (userInfo?.socialID ?: ""),
            "country_code" to (PassSdk.getInstance().gameConfig
                .requireBlocking().getCountryValue()
                ?.getCountryCode() ?: "")
        )
        return HashMap<String, Any>().apply {
            this["step"] = loginStep.getLabel()
            val loginFlowParams = resolveSdkTrackingData().buildFlowParams(loginType, loginStep)
            putAll(loginFlowParams)
            this["user_info"] = GsonUtils.toJson(data)
        }
    }

    override fun isTrackingEnabled(): Boolean = true

}
