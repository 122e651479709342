/*
 * Passes each handle call straight to the injected executor's execute; handleEvent must run first,
 * because executor is lateinit and throws if read unset.
 */
package vng.com.sdk.internal

import javax.inject.Inject

class ExecutorUseCase : SearchRequestHandler() {
    override fun handleEvent(component: InjectorSubcomponent) {
        component.inject(this)
    }

    override fun createChildControllers(): ArrayList<TaskResult<*, *>> {
        return arrayListOf<TaskResult<*, *>>(executor)
    }

    @Inject
    lateinit var executor: UpdateExtInfoRequest

    override suspend fun handle(params: SignedRequestParams2): SdkResult<ErrorInfo> {
        return executor.execute(params)
    }
}
