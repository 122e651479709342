package vng.com.sdk.internal

import vng.com.sdk.internal.core.data.models.EmailForgotPassword

/**
 * Passes the same repositories to the group and keeps them in the overridden property.
 */
abstract class EmailForgotPasswordHandler(vararg repositories: Repository) : RepositoryGroup<EmailForgotPassword,HashMap<String,Any>,EmailForgotPasswordBody,GuestForgotPasswordUseCaseParam>(*repositories) {
    override var repositories: Array<out Repository> = repositories
}
