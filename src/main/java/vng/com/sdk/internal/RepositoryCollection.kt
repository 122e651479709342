/*
 * Abstract flow use case built from any number of repositories, fixed to RecoveryGuest results and
 * RecoveryGuestUseCaseParam input.
 */
package vng.com.sdk.internal

import vng.com.sdk.internal.core.data.models.RecoveryGuest

internal abstract class RepositoryCollection(
    vararg override var repositories: Repository,
) : BaseFlowUseCase<RecoveryGuest, HashMap<String, Any?>, EmailLoginRequest, RecoveryGuestUseCaseParam>(*repositories) {

    /** The recovery flow (RecoveryGuestViewModel), the same as execute. */
    fun recoverGuest(param: RecoveryGuestUseCaseParam) = execute(param)
}
