package vng.com.sdk.internal

import vng.com.sdk.internal.core.data.models.EventButtonData

/**
 * Use case to fetch event button data.
 */
class EventButtonUseCase(private val repository: EventButtonDataHandler) :
    EventButtonHandler(repository) {

    override fun accept(component: ComponentSubcomponent) {
        component.inject(this)
    }

    /**
     * The game and the user are carried into the request state.
     */
    override suspend fun toRequest(input: EventButtonInput): EventButtonState {
        return EventButtonState(input.gameInfo, input.userInfo)
    }

    /**
     * Passes straight to the repository, so its failure results reach the caller unchanged.
     */
    override suspend fun fetchEventButtons(state: EventButtonState): SdkResult<EventButtonData> {
        return repository.handle(state)
    }
}
