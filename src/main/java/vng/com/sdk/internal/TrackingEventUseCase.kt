package vng.com.sdk.internal

class TrackingEventUseCase(
    private val repository: SecureAccountTrackingRepository
) : SecondaryRepositoryHolder(repository) {

    override fun inject(component: ComponentSubcomponent) {
        component.inject(this)
    }

    /**
     * Copies game, user, session id and the init flag one-to-one into the request. No fields are
     * changed or defaulted.
     */
    override suspend fun mapRequest(params: InvalidateSecureAccountUseCaseParam): SecureAccountRequest {
        return SecureAccountRequest(
            gameInfo = params.gameInfo,
            userInfo = params.userInfo,
            sessionId = params.sessionId,
            calledFromInit = params.calledFromInit
        )
    }

    override suspend fun submit(params: SecureAccountRequest): Result2<String> {
        return repository.submit(params)
    }
}
