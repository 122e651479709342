/*
 * Runs a social login in two steps that share state. executeLoginFlow records the login type,
 * starting step and social user, builds the request class for that type, and throws SdkException
 * if the request reports an access-token error. authenticate fetches the user for that request and
 * moves the step to its end value. On success it merges the social details into the returned user
 * and saves it to the user config. buildAnalyticsParams reads these recorded fields, so its output
 * depends on which steps have run. The injected configs are set in accept and must exist before
 * executeLoginFlow.
 */
package vng.com.sdk.internal

import javax.inject.Inject
import vng.com.sdk.core.data.models.SocialUserInfo
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.SdkTrackingConstants.Event as EventName
import vng.com.sdk.internal.core.helper.gson.GsonUtils

class LoginFlow(private val repository: UserInfoRepository) :
    CreateUserFromSocialUseCase(repository) {
    @Inject
    lateinit var gameConfig: ConfigProvider<GameConfig>
    @Inject
    lateinit var userConfig: ConfigProvider<UserConfig>
    /**
     * Tracking step sent with analytics. ZINGID_SIGN_UP goes from ZINGID_START_REG to
     * ZINGID_END_REG; every other type goes from START_PLATFORM to END_PLATFORM.
     */
    private var loginState = LoginStep.START_PLATFORM
    private var loginType: LoginFlowType? = null
    private var socialUserInfo: SocialUserInfo? = null
    private var userInfo: UserInfo? = null
    override fun accept(component: AccountComponent) {
        component.inject(this)
    }
    override suspend fun executeLoginFlow(param: CreateUserFromSocialParam): SocialLoginParam {
        loginType = param.socialUserInfo.loginType
        loginState =
            if (loginType == LoginFlowType.ZINGID_SIGN_UP) LoginStep.ZINGID_START_REG else LoginStep.START_PLATFORM

        socialUserInfo = param.socialUserInfo
        // Every branch gets the same three arguments; any login type not listed falls back to
        // SocialRequest.
        val request = when (param.socialUserInfo.loginType) {
            LoginFlowType.EMAIL -> EmailSocialAuthSession(param.gameInfo,
                BitmapUtil.getDataStoreNonBlocking(gameConfig),
                param.socialUserInfo)

            LoginFlowType.REGISTER -> EmailAuthFlow(param.gameInfo,
                BitmapUtil.getDataStoreNonBlocking(gameConfig),
                param.socialUserInfo)

            LoginFlowType.APPLE -> AppleLoginConfig(param.gameInfo,
                BitmapUtil.getDataStoreNonBlocking(gameConfig),
                param.socialUserInfo)

            LoginFlowType.GUEST -> SocialUserSession(param.gameInfo,
                BitmapUtil.getDataStoreNonBlocking(gameConfig),
                param.socialUserInfo)

            LoginFlowType.ZINGID, LoginFlowType.ZINGID_SIGN_UP -> SocialUserHolder(param.gameInfo,
                BitmapUtil.getDataStoreNonBlocking(gameConfig),
                param.socialUserInfo)

            else -> SocialRequest(param.gameInfo,
                BitmapUtil.getDataStoreNonBlocking(gameConfig),
                param.socialUserInfo)
        }
        // A null or blank value means no error; any other text becomes the SdkException message,
        // and no request is returned.
        val requestError = request.getAccessToken()
        if (!requestError.isNullOrBlank()) {
            throw SdkException(requestError)
        }

        return request
    }

    override suspend fun authenticate(request: SocialLoginParam): LoginResult<out UserInfo> {
        val result = repository.fetchUserInfo(request)
        // Read from the request rather than the field; the !! throws if the request carries no
        // social user info.
        val loginType = request.getSocialUserInfo()!!.loginType
        loginState =
            if (loginType == LoginFlowType.ZINGID_SIGN_UP) LoginStep.ZINGID_END_REG else LoginStep.END_PLATFORM
        return when (result) {
            is SdkResult.Success -> {
                val userInfo = result.data
                // A completed sign-up is stored as a regular ZingID login
                userInfo.loginType =
                    if (loginType == LoginFlowType.ZINGID_SIGN_UP) LoginFlowType.ZINGID else loginType
                userInfo.tokenForBusiness = request.getSocialUserInfo()!!.tokenForBusiness
                // The social token and name replace the server values only when non-blank;
                // otherwise the server values stay.
                userInfo.oauthen =
                    if (request.getSocialUserInfo()?.userToken.isNullOrBlank()) userInfo.oauthen
                    else request.getSocialUserInfo()?.userToken.orEmpty()
                userInfo.displayName = if (request.getSocialUserInfo()?.name.isNullOrBlank()) userInfo.displayName
                else request.getSocialUserInfo()?.name.orEmpty()
                // Unlike the fields above, the email is always overwritten, with null when the
                // social info has none.
                userInfo.emailInternal = request.getSocialUserInfo()?.email
                // Kept in the field so the saved entry and later analytics use this same merged
                // instance.
                this@LoginFlow.userInfo = userInfo
                BitmapUtil.updateDataStoreAsync(userConfig) {it.addUserInfo(this@LoginFlow.userInfo)}
                result
            }

            else -> result
        }
    }

    override fun buildAnalyticsParams(result: LoginResult<out UserInfo>): kotlin.collections.HashMap<String, Any> {
        val userId = userInfo?.userId ?: ""
        // Prefers the server's social ID, then the user ID from the first step, else an empty
        // string.
        val socialId = userInfo?.socialID ?: socialUserInfo?.userID ?: ""
        // Country comes from the game config reached through ServiceLocator, read blocking, not
        // from the injected gameConfig.
        val ip = BitmapUtil.getDataStoreBlocking(
            ServiceLocator.instance().gameConfig
        ).countryValue
        val map =
            hashMapOf("user_id" to userId, "social_id" to socialId, "country_code" to (ip?.countryCode ?: ""))
        val params = HashMap<String, Any>()
        // Type and step come from the fields, so the step reflects whichever of the two steps ran
        // last. User details follow as one JSON string under user_info, with empty strings for
        // missing values.
        params.putAll(logFlowRUID.buildTrackingParams(loginType, loginState))
        val jsonValue = GsonUtils.toJson(map)
        params.putAll(hashMapOf("user_info" to jsonValue))
        return params
    }

    override fun getFlowType(): EventName {
        return EventName.SDK_LOGIN_FLOW
    }

    override fun requiresAuth(): Boolean {
        return true
    }
}
