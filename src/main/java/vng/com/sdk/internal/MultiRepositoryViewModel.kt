/*
 * Abstract view model built over several repositories. It passes them to RepositoryGroup with
 * fixed type arguments and exposes them again through the overridden property, while subclasses
 * supply all the behaviour.
 */
package vng.com.sdk.internal

import vng.com.sdk.internal.core.data.models.BootInfo

internal abstract class MultiRepositoryViewModel constructor(vararg repositories: Repository) :
    RepositoryGroup<String?, HashMap<String?, Any?>, ExtrasHolder?, AcceptPolicyTrackingUseCaseParam?>(
        *repositories
    ) {
    override var repositories = repositories

    abstract fun setDetailsListener(listener: ConfigProvider<TrackingConfig>?)

    abstract fun checkBootInfo(result: BootInfo?, userId: String?): Boolean

    abstract fun reset()

    /** Sends the acceptances that are still pending (PassSdk, at start-up). */
    abstract fun track()
}
