/*
 * Drives ZingID login, sign-up and forgot-password from viewModelScope coroutines. Login and
 * sign-up both run the create-user-from-social use case and publish its results on
 * userInfoSharedFlow, while forgot-password publishes on booleanSharedFlow. The last-login user
 * name is written to the UserConfig data store by updateUserInfo and read back by
 * fetchSessionToken. It plugs into BaseLoginViewModel by supplying the ZINGID login type and
 * loginSuccessUseCase.
 */
package vng.com.sdk.internal

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import vng.com.sdk.core.data.models.SocialUserInfo
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.core.data.models.GameInfo

internal class ZingIDLoginViewModel @Inject constructor(
    private val gameInfo: GameInfo,
    private val createUserFromSocialUseCase: CreateUserFromSocialUseCase,
    private val zingIDForgotPasswordUseCase: MultiRepositoryRequest,
    private val loginSuccessUseCase: LoginSuccessUseCase,
    private val userConfig: ConfigProvider<UserConfig>,
    override val logFlowRUID: LoginTrackingSession
) : BaseLoginViewModel(logFlowRUID, createUserFromSocialUseCase) {

    /**
     * Created with no replay, so a result emitted before the UI collects is not kept for later
     * subscribers.
     */
    private val userInfoFlow = MutableSharedFlow<SdkResult<UserInfo>>()

    val userInfoSharedFlow: SharedFlow<SdkResult<UserInfo>> = userInfoFlow.asSharedFlow()

    private val booleanFlow = MutableSharedFlow<SdkResult<Boolean>>()

    val booleanSharedFlow: SharedFlow<SdkResult<Boolean>> = booleanFlow.asSharedFlow()

    override val loginType: LoginType
        get() = LoginType.ZINGID

    override val loginRepository: LoginSuccessUseCase
        get() = loginSuccessUseCase

    fun startSignUp() {
        viewModelScope.launch {
            // Sign-up reuses the login path; only the ZINGID_SIGN_UP login type, with no email or
            // password, sets it apart.
            val socialInfo = SocialUserInfo(loginType = LoginType.ZINGID_SIGN_UP)
            val createParam = CreateUserFromSocialParam(gameInfo, socialInfo)
            // Each result the use case emits is passed on in order through emitIfSubscribed.
            createUserFromSocialUseCase.execute(createParam).collect { emitIfSubscribed(userInfoFlow, it) }
        }
    }

    fun fetchSessionToken(callback: (String) -> Unit) {
        // A missing stored name reaches the callback as an empty string through orEmpty.
        observeDataStore(userConfig, CallbackWithScope(onSuccess = { callback(it.zingUserNameLastLogin.orEmpty()) }))
    }

    fun login(email: String, pass: String) {
        viewModelScope.launch {
            val socialUserInfo = SocialUserInfo(
                email = email,
                password = pass,
                loginType = LoginType.ZINGID
            )
            val createParam = CreateUserFromSocialParam(gameInfo, socialUserInfo)
            createUserFromSocialUseCase.execute(createParam).collect { emitIfSubscribed(userInfoFlow, it) }
        }
    }

    fun updateUserInfo(userInfo: UserInfo) {
        viewModelScope.launch {
            // Stores emailInternal as the last-login name, which fetchSessionToken later returns.
            updateDataStoreAsync(userConfig) { it.setZingUserNameLastLogin(userInfo.emailInternal) }
        }
    }

    /**
     * This runs the ZingID forgot-password use case and reports its result on
     * booleanFlow.
     */
    fun startForgotPassword(activity: ComponentActivity) {
        viewModelScope.launch {
            val param = ForgotPasswordUseCaseParam(activity, gameInfo)
            zingIDForgotPasswordUseCase.execute(param).collect { emitIfSubscribed(booleanFlow, it) }
        }
    }
}
