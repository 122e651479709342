/*
 * Popup-login use case whose only child controller is the injected executor; handle gives its
 * request straight to that executor.
 */
package vng.com.sdk.internal

import javax.inject.Inject
import vng.com.sdk.internal.core.data.models.PopupLogin

/** Asks for the login popup (ActivityHost's repository) through the injected executor. */
internal class PopupLoginUseCase : PopupLoginHandler() {
    @Inject
    lateinit var executor: PopupLoginRepositoryBase

    /**
     * executor is lateinit, so this must run after handleEvent's injection, or it throws
     * UninitializedPropertyAccessException.
     */
    override fun createChildControllers(): ArrayList<AsyncTaskHandler<*, *>> = arrayListOf(executor)

    override fun handleEvent(component: InjectorSubcomponent) {
        component.inject(this)
    }

    override suspend fun handle(popupShowUseCase: PopupShowUseCase): SdkResult<PopupLogin> = executor.execute(popupShowUseCase)
}
