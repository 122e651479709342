/*
 * Runs Apollo discovery by handing each fetch straight to an injected executor, which is also the
 * only child controller it reports.
 */
package vng.com.sdk.internal

import javax.inject.Inject

import vng.com.sdk.internal.core.data.models.ApolloDiscoveryData

class ApolloDiscoveryUseCase : ApolloDiscoveryRequest() {

    /**
     * Set only by handleEvent, so reading it in createChildControllers or fetch before injection
     * throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var executor: ApolloDiscoveryRequestBase

    override fun createChildControllers(): ArrayList<TaskResult<*, *>> {
        return arrayListOf(
            executor
        )
    }

    override fun handleEvent(component: InjectorSubcomponent) {
        component.inject(this)
    }

    override suspend fun fetch(request: TrackingRequestBody): SdkResult<ApolloDiscoveryData> {
        return executor.fetch(request)
    }
}
