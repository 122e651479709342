/*
 * Builds a forgot-password request from the game info, the injected game config and the email,
 * checks the email, and then executes the repository with those params. inject must run before
 * request, because gameConfig is lateinit.
 */
package vng.com.sdk.internal

import javax.inject.Inject
import vng.com.sdk.internal.core.data.models.EmailForgotPassword

class ForgotPasswordUseCase2(
    private val repository: EmailForgotPasswordUseCase3
) : RepositoryHolder2(repository) {

    @Inject
    lateinit var gameConfig: ConfigProvider<GameConfig>

    override fun inject(component: AccountComponent) {
        component.inject(this)
    }

    override suspend fun request(params: EmailForgotPasswordUseCaseParam): EmailRequestParams {
        val allParams = EmailRequestParams(
            params.getGameInfoValue(),
            getDataStoreNonBlocking(gameConfig),
            params.getEmailAddress()
        )

        // A null or blank message means the email passed: for example, a message of spaces trims
        // to empty and the built params are returned.
        val validationMessage = allParams.getValidEmail()
        if (validationMessage != null) {
            if (validationMessage.trim().isNotEmpty()) {
                // The request is aborted by throwing, so handleResponse is not reached for
                // an invalid email.
                throw SdkException(validationMessage)
            }
        }

        return allParams
    }

    override suspend fun handleResponse(params: EmailRequestParams): SdkResult<EmailForgotPassword> {
        return repository.execute(params)
    }
}
