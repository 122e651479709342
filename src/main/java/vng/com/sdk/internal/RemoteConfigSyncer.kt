/*
 * Forwards config-time requests to configTimeExecutor and config-key requests to
 * latencyTrackingExecutor and returns their results unchanged. handleEvent field-injects both
 * executors by passing this object to the component, and that must happen before
 * createChildControllers reads them.
 */
package vng.com.sdk.internal

import javax.inject.Inject
import vng.com.sdk.internal.core.domain.remote.responses.ConfigTimeResponse

internal class RemoteConfigSyncer : RemoteDataSource() {
    @Inject
    lateinit var latencyTrackingExecutor: StringRequestBase

    @Inject
    lateinit var configTimeExecutor: ConfigTimeServiceBase

    /**
     * Calling this before injection throws UninitializedPropertyAccessException on the lateinit
     * fields.
     */
    override fun createChildControllers(): ArrayList<AsyncTaskHandler<*, *>> {
        return arrayListOf<AsyncTaskHandler<*, *>>(
            latencyTrackingExecutor,
            configTimeExecutor
        )
    }

    override fun handleEvent(component: InjectorSubcomponent) {
        component.inject(this)
    }

    override suspend fun fetchConfigTime(params: ConfigTimeRequest): Result<ConfigTimeResponse> {
        return configTimeExecutor.execute(params)
    }

    override suspend fun fetchConfigKey(params: ConfigKeyRequest): Result<String> {
        return latencyTrackingExecutor.execute(params)
    }
}
