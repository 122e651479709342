package vng.com.sdk.internal

import vng.com.sdk.internal.core.domain.remote.responses.ConfigTimeResponse

/** The config-time use case as ClockService takes it. */
internal typealias ClockDataSource = BaseConfigTimeUseCase

/**
 * Asks the latency server which hosts to ping and how often (ConfigTimeUseCase); the steps of the
 * request group under the names that the use case gives them.
 */
internal abstract class BaseConfigTimeUseCase(vararg repositories: ScreenLifecycle) :
    RepositoryGroup<ConfigTimeResponse, HashMap<String, Any>?, ConfigTimeRequest, LatencyConfigParam>(*repositories) {

    abstract fun accept(component: AccountComponent)

    abstract suspend fun createRequest(params: LatencyConfigParam): ConfigTimeRequest

    abstract suspend fun fetchConfigTime(request: ConfigTimeRequest): SdkResult<ConfigTimeResponse>

    override fun inject(component: AccountComponent) = accept(component)

    override suspend fun request(input: LatencyConfigParam): ConfigTimeRequest = createRequest(input)

    override suspend fun handleResponse(response: ConfigTimeRequest): SdkResult<ConfigTimeResponse> = fetchConfigTime(response)
}
