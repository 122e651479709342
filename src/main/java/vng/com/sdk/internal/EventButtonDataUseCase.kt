/*
 * handleEvent has the component inject the executor; createChildControllers and handle both read
 * that lateinit field, so calling either before injection throws
 * UninitializedPropertyAccessException.
 */
package vng.com.sdk.internal

import javax.inject.Inject
import vng.com.sdk.internal.core.data.models.EventButtonData

/** Asks for the game's event buttons (EventButtonUseCase's repository) through the injected executor. */
internal class EventButtonDataUseCase : EventButtonDataHandler() {
    @Inject
    lateinit var executor: EventButtonRepositoryBase

    override fun createChildControllers(): ArrayList<AsyncTaskHandler<*, *>> = arrayListOf(executor)

    override fun handleEvent(component: InjectorSubcomponent) {
        component.inject(this)
    }

    /**
     * The state is passed on unchanged, and the executor's result is returned as it is.
     */
    override suspend fun handle(eventButtonState: EventButtonState): SdkResult<EventButtonData> = executor.execute(eventButtonState)
}
