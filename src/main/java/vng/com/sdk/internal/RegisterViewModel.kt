/*
 * Registers an email account. Each register call launches a coroutine in viewModelScope that
 * builds a REGISTER SocialUserInfo and runs the use case. Every result the use case emits is
 * forwarded to sharedUserFlow for the screen to collect.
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

/** The email sign-up screen's model: registers through the REGISTER login flow (EmailAuthFlow). */
class RegisterViewModel @Inject constructor(
    private val useCase: CreateUserFromSocialUseCase,
    private val gameInfo: GameInfo
) : BaseViewModel(useCase) {

    /**
     * Created with no replay, so a result emitted while nothing collects is not kept for later
     * collectors.
     */
    private val mutableUserFlow = MutableSharedFlow<SdkResult<UserInfo>>()
    val sharedUserFlow: SharedFlow<SdkResult<UserInfo>> = mutableUserFlow.asSharedFlow()

    /**
     * Calls are not serialized, so a second call starts a second request. The passwords are not
     * compared here; rePassword is passed on as confirmPassword.
     */
    fun register(email: String, password: String, rePassword: String) {
        viewModelScope.launch {
            val socialUserInfo = SocialUserInfo(
                email = email,
                password = password,
                confirmPassword = rePassword,
                loginType = LoginType.REGISTER
            )
            useCase.execute(CreateUserFromSocialParam(gameInfo, socialUserInfo))
                .collect { emitIfSubscribed(mutableUserFlow, it) }
        }
    }
}
