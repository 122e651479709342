/*
 * Supplies the config-time fetch for the base use case. createRequest wraps the game info from the
 * params into a ConfigTimeRequest, and fetchConfigTime passes that request straight to the remote
 * data source.
 */
package vng.com.sdk.internal

import vng.com.sdk.internal.core.domain.remote.responses.ConfigTimeResponse

internal class ConfigTimeUseCase(private val repository: RemoteDataSource) :
    BaseConfigTimeUseCase(repository) {
    override fun accept(component: AccountComponent) {
        component.inject(this)
    }
    override suspend fun createRequest(params: LatencyConfigParam): ConfigTimeRequest {
        return ConfigTimeRequest(params.gameInfo)
    }

    override suspend fun fetchConfigTime(request: ConfigTimeRequest): LoginResult<ConfigTimeResponse> {
        return repository.fetchConfigTime(request)
    }
}
