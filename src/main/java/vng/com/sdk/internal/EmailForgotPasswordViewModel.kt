/*
 * Starts a password-reset request for an email and republishes its results as a flow that the UI
 * can collect. Each call runs the injected use case with the game info and the email, then passes
 * every result it yields into a shared flow.
 */
package vng.com.sdk.internal

import androidx.lifecycle.viewModelScope

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import vng.com.sdk.internal.core.data.models.EmailForgotPassword
import vng.com.sdk.internal.core.data.models.GameInfo

class EmailForgotPasswordViewModel @Inject constructor(
    private val forgotUseCase: RepositoryHolder2,
    private val gameInfo: GameInfo
) : BaseViewModel() {

    private val mutableForgotPasswordFlow = MutableSharedFlow<SdkResult<EmailForgotPassword?>>()
    val forgotPasswordFlow: SharedFlow<SdkResult<EmailForgotPassword?>> =
        mutableForgotPasswordFlow.asSharedFlow()

    fun requestPasswordReset(email: String) {
        // Each call launches its own collection in viewModelScope, so overlapping requests can
        // each emit into the same flow, and the collection stops when the view model is cleared.
        forgotUseCase.execute(EmailForgotPasswordUseCaseParam(gameInfo, email))
            .onEach { emitIfSubscribed(mutableForgotPasswordFlow, it) }
            .launchIn(viewModelScope)
    }
}
