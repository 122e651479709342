/*
 * An abstract RepositoryGroup whose vararg repositories pass straight to the group's constructor.
 */
package vng.com.sdk.internal

abstract class MultiRepositoryRequest(
    vararg override var repositories: Repository
) : RepositoryGroup<Boolean, HashMap<String, Any>, ForgotPasswordUseCaseParam, ForgotPasswordUseCaseParam>(*repositories)
