/*
 * Maps the RepositoryGroup hooks of the event button flow onto abstract methods. request builds an
 * EventButtonState with toRequest, handleResponse fetches the buttons with that state, and inject
 * forwards to accept.
 */
package vng.com.sdk.internal

import vng.com.sdk.internal.core.data.models.EventButtonData

abstract class EventButtonHandler(vararg repositories: Repository) : RepositoryGroup<EventButtonData,HashMap<String,Any>,EventButtonState,EventButtonInput>(*repositories) {
    override var repositories: Array<out Repository> = repositories

    abstract fun accept(component: ComponentSubcomponent)

    abstract suspend fun toRequest(input: EventButtonInput): EventButtonState

    abstract suspend fun fetchEventButtons(state: EventButtonState): SdkResult<EventButtonData>

    /**
     * inject receives an AccountComponent but hands it to accept, which is typed for
     * ComponentSubcomponent.
     */
    override fun inject(component: AccountComponent) = accept(component)

    override suspend fun request(input: EventButtonInput) = toRequest(input)

    override suspend fun handleResponse(response: EventButtonState) = fetchEventButtons(response)
}
