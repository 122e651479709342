/*
 * Copies the game, the user, the secure session ID and the init flag of an
 * invalidate-secure-account param into a SecureAccountRequest. It then fetches a string result for
 * that request through the repository and returns the result unchanged.
 */
package vng.com.sdk.internal

internal class TrackingEventUseCase(
    private val repository: ContinuationFetcher
) : SecondaryRepositoryHolder(repository) {

    override fun inject(component: ComponentSubcomponent) {
        component.inject(this)
    }

    /**
     * request only builds the object, and the fetch happens later in handleResponse through
     * submit.
     */
    override suspend fun request(input: InvalidateSecureAccountUseCaseParam): SecureAccountRequest = mapRequest(input)

    override suspend fun handleResponse(response: SecureAccountRequest): SdkResult<String> = submit(response)

    suspend fun mapRequest(params: InvalidateSecureAccountUseCaseParam): SecureAccountRequest {
        return SecureAccountRequest(
            gameInfo = params.gameInfo,
            userInfo = params.userInfo,
            secureSessionID = params.secureSessionID,
            isCallFromInitSecureAccount = params.isCallFromInitSecureAccount
        )
    }

    suspend fun submit(params: SecureAccountRequest): SdkResult<String> {
        return repository.fetchString(params)
    }
}
