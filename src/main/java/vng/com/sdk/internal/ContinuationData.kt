/*
 * Answers fetchString by passing the secure-account request to an injected handler, which it also
 * lists as its only child controller. handleEvent has to run the component's inject first, or the
 * lateinit handler is still unset.
 */
package vng.com.sdk.internal

import javax.inject.Inject

/**
 * Drops a secure-account session (TrackingEventUseCase's repository) through the injected
 * invalidate executor.
 */
internal class ContinuationData : ContinuationFetcher() {
    @Inject
    lateinit var secureAccountHandler: SecureAccountHandler

    override fun createChildControllers(): ArrayList<AsyncTaskHandler<*, *>> = arrayListOf(secureAccountHandler)

    override fun handleEvent(component: InjectorSubcomponent) {
        component.inject(this)
    }

    override suspend fun fetchString(secureAccountRequest: SecureAccountRequest): SdkResult<String> =
        secureAccountHandler.execute(secureAccountRequest)
}
