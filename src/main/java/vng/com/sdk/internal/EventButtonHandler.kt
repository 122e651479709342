package vng.com.sdk.internal

import vng.com.sdk.internal.core.data.models.EventButtonData

/**
 * Stores the constructor's repositories so the overriding property matches the group's.
 */
abstract class EventButtonHandler(vararg repositories: Repository) : RepositoryGroup<EventButtonData,HashMap<String,Any>,EventButtonState,EventButtonInput>(*repositories) {
    override var repositories: Array<out Repository> = repositories
}
