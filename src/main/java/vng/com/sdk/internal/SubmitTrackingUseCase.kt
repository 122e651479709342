/*
 * Turns a tracking request param into a TrackingSubmitter holding the user, the game and the game
 * config's stored data. It then hands the submitter to the repository and returns the repository's
 * result unchanged.
 */
package vng.com.sdk.internal

import javax.inject.Inject

internal class SubmitTrackingUseCase(
    private val submitTrackingRepository: SubmitTrackingRepository
) : UseCase(submitTrackingRepository) {

    /**
     * This field is set only by inject, and loadParams reads it, so inject must run before any
     * request.
     */
    @Inject
    lateinit var gameConfig: ConfigProvider<GameConfig>

    override fun inject(component: ComponentSubcomponent) {
        component.inject(this)
    }

    override suspend fun request(input: TrackingRequestParam): TrackingSubmitter = loadParams(input)

    override suspend fun handleResponse(response: TrackingSubmitter): SdkResult<String> = mapRequest(response)

    suspend fun loadParams(params: TrackingRequestParam): TrackingSubmitter {
        val userInfo = params.userInfo
        val gameInfo = params.gameInfo
        return TrackingSubmitter(userInfo, gameInfo, gameConfig.getDataStoreNonBlocking())
    }

    suspend fun mapRequest(params: TrackingSubmitter): SdkResult<String> {
        return submitTrackingRepository.submit(params)
    }
}
