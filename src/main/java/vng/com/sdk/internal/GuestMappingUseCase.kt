/*
 * Hands each fetch to the injected executor and returns its result unchanged; handleEvent must run
 * first, because the lateinit executor throws if read unset.
 */
package vng.com.sdk.internal

import javax.inject.Inject
import vng.com.sdk.internal.core.data.models.MappingGuest

class GuestMappingUseCase : MappingGuestQuery() {
    override fun handleEvent(component: InjectorSubcomponent) {
        component.inject(this)
    }

    override fun createChildControllers(): ArrayList<AsyncTaskHandler<*, *>> {
        return arrayListOf<AsyncTaskHandler<*, *>>(executor)
    }

    @Inject
    lateinit var executor: MappingGuestRequest

    override suspend fun fetch(body: MappingGuestBody): SdkResult<MappingGuest> {
        return executor.fetch(body)
    }
}
