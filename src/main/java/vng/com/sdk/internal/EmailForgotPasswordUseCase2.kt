/*
 * Builds a forgot-password body from the caller's game info and email plus the stored game config.
 * It rejects the body when email validation reports a message and sends valid bodies through the
 * repository. gameConfig is field-injected, so acceptVisitor must run before
 * prepareForgotPassword.
 */
package vng.com.sdk.internal

import javax.inject.Inject
import vng.com.sdk.internal.core.data.models.EmailForgotPassword

class EmailForgotPasswordUseCase2(private val repository: EmailForgotPasswordRepository) :
    EmailForgotPasswordHandler(repository) {

    override fun acceptVisitor(component: AccountComponent) = component.inject(this)

    @Inject
    lateinit var gameConfig: ConfigProvider<GameConfig>

    override suspend fun prepareForgotPassword(input: GuestForgotPasswordUseCaseParam): EmailForgotPasswordBody {
        val body = EmailForgotPasswordBody(
            gameInfo = input.gameInfo,
            gameConfig = gameConfig.getDataStoreNonBlocking(),
            email = input.email
        )
        // getValidEmail yields an error text: null or blank means the email is valid, and any
        // other text aborts with SdkException.
        val validationError = body.getValidEmail()
        if (!validationError.isNullOrBlank()){
            throw SdkException(validationError)
        }
        return body
    }

    override suspend fun submitForgotPassword(request: EmailForgotPasswordBody): LoginResult<EmailForgotPassword> {
        // The repository's result goes to the caller unchanged.
        return repository.fetch(request)
    }
}
