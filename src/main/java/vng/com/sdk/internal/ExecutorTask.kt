/*
 * Fetches secure info by delegating to an injected InitSecureTask, which it also reports as its
 * only child controller. handleEvent must inject first, because executor is lateinit.
 */
package vng.com.sdk.internal

import javax.inject.Inject
import vng.com.sdk.internal.core.data.models.SecureInfo

internal class ExecutorTask : SecureInfoFetcher() {

    @Inject
    lateinit var executor: InitSecureTask

    override fun handleEvent(component: InjectorSubcomponent) {
        component.inject(this)
    }

    override fun createChildControllers(): ArrayList<AsyncTaskHandler<*, *>> = arrayListOf(
        executor
    )

    override suspend fun fetchSecureInfo(params: LoginParams): SdkResult<SecureInfo> =
        executor.execute(params)
}
