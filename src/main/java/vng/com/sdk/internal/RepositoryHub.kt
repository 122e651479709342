/*
 * Abstract repository group that renames the base hooks. inject forwards to accept, request builds
 * a ConfigKeyRequest from a latency-tracking parameter, and handleResponse passes that request to
 * fetch for a string result.
 */
package vng.com.sdk.internal

internal abstract class RepositoryHub(vararg override var repositories: Repository): RepositoryGroup<String, HashMap<String, Any?>, ConfigKeyRequest, LatencyTrackingUseCaseParam>(*repositories) {
    abstract fun accept(component: AccountComponent)

    abstract suspend fun createConfigKeyRequest(param: LatencyTrackingUseCaseParam): ConfigKeyRequest

    abstract suspend fun fetch(request: ConfigKeyRequest): SdkResult<String>

    override fun inject(component: AccountComponent) = accept(component)

    override suspend fun request(input: LatencyTrackingUseCaseParam) = createConfigKeyRequest(input)

    override suspend fun handleResponse(response: ConfigKeyRequest) = fetch(response)
}
