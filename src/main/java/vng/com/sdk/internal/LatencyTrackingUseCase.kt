/*
 * Turns game, ping-parser and ping info into a config key request, then fetches its String result
 * from the remote data source.
 */
package vng.com.sdk.internal

internal class LatencyTrackingUseCase(
    private val repository: RemoteDataSource
) : RepositoryHub(repository) {
    override fun accept(component: AccountComponent) {
        component.inject(this)
    }

    override suspend fun createConfigKeyRequest(param: LatencyTrackingUseCaseParam): ConfigKeyRequest {
        return ConfigKeyRequest(param.gameInfo, param.pingParserInfo, param.pingInfo)
    }

    /**
     * Uses the same repository that the constructor also hands to RepositoryHub.
     */
    override suspend fun fetch(request: ConfigKeyRequest): SdkResult<String> {
        return repository.fetchConfigKey(request)
    }
}
