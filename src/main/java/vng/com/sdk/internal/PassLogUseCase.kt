/*
 * Sends pass-log requests through an injected executor, with each call wrapped in retry under a
 * ten-minute timeout.
 */
package vng.com.sdk.internal

import javax.inject.Inject

internal class PassLogUseCase : StringResponseRequest() {

    @Inject
    lateinit var passLogExecutor: SessionStringRequestBase

    override fun createChildControllers(): ArrayList<TaskResult<*, *>> {
        return arrayListOf(
            passLogExecutor
        )
    }

    override fun handleEvent(component: InjectorSubcomponent) {
        component.inject(this)
    }

    override suspend fun fetch(request: LoginServerRequest): SdkResult<String> {
        // cond is true for every result that is not Success, errors included; 600000L ms is 600 s,
        // which is ten minutes.
        return retry(cond = {
            isNotSuccess(it)
        }, timeoutMillis = 600000L) {
            passLogExecutor.fetch(request)
        }
    }

    private fun isNotSuccess(it: SdkResult<*>): Boolean {
        return it !is SdkResult.Success<*>
    }

}
