/*
 * Abstract repository group that fixes its type parameters for email password recovery and passes
 * its repositories straight through.
 */
package vng.com.sdk.internal

import vng.com.sdk.internal.core.data.models.EmailForgotPassword

abstract class RepositoryHolder2(vararg override var repositories: Repository) : RepositoryGroup<EmailForgotPassword, HashMap<String, Any>, EmailRequestParams, EmailForgotPasswordUseCaseParam>(*repositories)
