/*
 * Creates a guest user for the login screen and relays each result of the use case to collectors
 * of userInfoFlow. The processing flag is only stored here, for the screen to set and read.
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

/** The guest login screen's model: creates the guest user and reports each result on userInfoFlow. */
internal class SocialLoginViewModel @Inject constructor(
    private val createUserFromSocialUseCase: CreateUserFromSocialUseCase,
    private val gameInfo: GameInfo
) : BaseViewModel(createUserFromSocialUseCase) {

    private var processing = false

    /**
     * Created with no replay, so a result emitted while nobody collects is not kept for later
     * collectors.
     */
    private val mutableUserInfoFlow = MutableSharedFlow<SdkResult<UserInfo>>()
    val userInfoFlow: SharedFlow<SdkResult<UserInfo>> = mutableUserInfoFlow.asSharedFlow()

    fun createUserFromSocial() {
        // Each call starts its own collection in viewModelScope, which is cancelled when the view
        // model is cleared.
        viewModelScope.launch {
            val param = CreateUserFromSocialParam(gameInfo, SocialUserInfo(loginType = LoginType.GUEST))
            createUserFromSocialUseCase.execute(param).collect { emitIfSubscribed(mutableUserInfoFlow, it) }
        }
    }

    fun isProcessing(): Boolean = processing

    fun setProcessing(processing: Boolean) {
        this.processing = processing
    }
}
