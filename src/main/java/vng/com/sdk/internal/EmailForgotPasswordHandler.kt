/*
 * Maps the RepositoryGroup hooks of the email forgot-password flow onto abstract methods a
 * subclass supplies. inject goes to acceptVisitor. request turns the use-case param into an
 * EmailForgotPasswordBody through prepareForgotPassword. handleResponse passes that body on to
 * submitForgotPassword.
 */
package vng.com.sdk.internal

import vng.com.sdk.internal.core.data.models.EmailForgotPassword

abstract class EmailForgotPasswordHandler(vararg repositories: Repository) : RepositoryGroup<EmailForgotPassword,HashMap<String,Any>,EmailForgotPasswordBody,GuestForgotPasswordUseCaseParam>(*repositories) {
    /**
     * Holds the same repositories array that the constructor passed to the base class.
     */
    override var repositories: Array<out Repository> = repositories

    abstract fun acceptVisitor(component: AccountComponent)

    abstract suspend fun prepareForgotPassword(input: GuestForgotPasswordUseCaseParam): EmailForgotPasswordBody

    abstract suspend fun submitForgotPassword(request: EmailForgotPasswordBody): LoginResult<EmailForgotPassword>

    override fun inject(component: AccountComponent) = acceptVisitor(component)

    override suspend fun request(input: GuestForgotPasswordUseCaseParam) = prepareForgotPassword(input)

    /**
     * The LoginResult from submitForgotPassword is returned as the SdkResult the base type
     * declares.
     */
    override suspend fun handleResponse(response: EmailForgotPasswordBody): SdkResult<EmailForgotPassword> =
        submitForgotPassword(response)
}
