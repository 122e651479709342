package vng.com.sdk.internal

import vng.com.sdk.internal.core.data.models.RecoveryGuest

/**
 * Only fixes the use case's type arguments; repositories are handed to the base class unchanged.
 */
abstract class RepositoryCollection(
    vararg override var repositories: ScreenLifecycle?,
) : BaseFlowUseCase<RecoveryGuest, HashMap<String, Any?>, EmailLoginRequest, RecoveryGuestParam>(*repositories)
