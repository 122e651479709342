/*
 * Drives email login for the UI. loginWithEmail saves the email as the last login, wraps the email
 * and password in a SocialUserInfo, and runs the create-user use case with the injected game info.
 * It forwards each result to mUserFlow, which is exposed read-only as userFlow. fetchUserInfo
 * reads back that saved email. The overridden properties give the base view model the email login
 * type, the tracking session and the success use case.
 */
package vng.com.sdk.internal

import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import vng.com.sdk.core.data.models.SocialUserInfo
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.core.data.models.GameInfo

internal class LoginViewModel @Inject constructor(
    private val createUserFromSocialUseCase: CreateUserFromSocialUseCase,
    private val loginSuccessUseCase: LoginSuccessUseCase,
    private val userConfig: ConfigProvider<UserConfig>,
    private val gameInfo: GameInfo,
    private val logFlowRuid: LoginTrackingSession
) : BaseLoginViewModel(logFlowRuid, createUserFromSocialUseCase) {

    override val loginType: LoginType
        get() = LoginType.EMAIL
    override val logFlowRUID: LoginTrackingSession
        get() = logFlowRuid
    override val loginRepository: LoginSuccessUseCase
        get() = loginSuccessUseCase

    fun validateEmail(email: String) {

    }

    fun fetchUserInfo(callback: (String) -> Unit) {
        // The callback passes on the last-login email from the received config, or an empty string
        // when that email is null.
        userConfig.observeDataStore(CallbackWithScope(rcv = {
            callback(it.emailLastLogin.orEmpty())
        }))
    }

    // login email
    fun loginWithEmail(email: String, pass: String) {
        viewModelScope.launch {
            //Email last login
            userConfig.updateDataStoreAsync { setEmailLastLogin(email) }
            val socialUserInfo = SocialUserInfo(
                userID = email,
                loginType = LoginType.EMAIL,
                password = pass
            )
            val flow = createUserFromSocialUseCase.execute(
                CreateUserFromSocialParam(
                    gameInfo = gameInfo,
                    socialUserInfo = socialUserInfo
                )
            )
            flow.collect {
                emitIfSubscribed(mUserFlow, it)
            }
        }
    }

    /**
     * A MutableSharedFlow built with defaults has no replay, so results emitted while nothing
     * collects userFlow are not kept.
     */
    private val mUserFlow = MutableSharedFlow<LoginResult<UserInfo>>()
    val userFlow: SharedFlow<LoginResult<UserInfo>> = mUserFlow.asSharedFlow()

}
