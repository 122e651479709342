/*
 * Forwards email login requests to an injected RecoveryGuestExecutor, its only child controller;
 * handleEvent must inject it before createChildControllers or execute touch the lateinit field.
 */
package vng.com.sdk.internal

import javax.inject.Inject
import vng.com.sdk.internal.core.data.models.RecoveryGuest

internal class RecoveryGuestRequestHandler : BaseLifecycleController() {
    @Inject
    lateinit var executor: RecoveryGuestExecutor

    override fun createChildControllers(): ArrayList<AsyncTaskHandler<*, *>> {
        return arrayListOf(executor)
    }

    override fun handleEvent(component: InjectorSubcomponent) {
        component.inject(this)
    }

    suspend fun execute(request: EmailLoginRequest): SdkResult<RecoveryGuest?> {
        return executor.execute(request)
    }

}
