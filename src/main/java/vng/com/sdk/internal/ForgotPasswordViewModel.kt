/*
 * Starts a password-reset request for an email and republishes each result from the handler on a
 * shared flow. Results are sent only while something collects result, so a screen must subscribe
 * before calling requestPasswordReset or it misses them.
 */
package vng.com.sdk.internal

import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import vng.com.sdk.internal.core.data.models.EmailForgotPassword
import vng.com.sdk.internal.core.data.models.GameInfo

class ForgotPasswordViewModel @Inject constructor(
    private val forgotUseCase: EmailForgotPasswordHandler,
    private val gameInfo: GameInfo
) : BaseViewModel() {
    private val mutableResult = MutableSharedFlow<SdkResult<EmailForgotPassword>>()
    val result: SharedFlow<SdkResult<EmailForgotPassword>> = mutableResult.asSharedFlow()

    fun requestPasswordReset(email: String) {
        // Runs in viewModelScope, so collecting the handler's results stops when the view model is
        // cleared.
        viewModelScope.launch {
            val params = GuestForgotPasswordUseCaseParam(gameInfo, email)
            forgotUseCase.execute(params).collect {
                emitIfSubscribed(mutableResult, it)
            }
        }
    }
}
