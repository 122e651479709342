package vng.com.sdk.internal

import javax.inject.Inject
import vng.com.sdk.internal.core.data.models.RecoveryGuest

/**
 * Recovers a guest account from the email and password that protect it (RecoveryGuestViewModel):
 * builds the signed request and sends it through the recovery repository.
 */
internal class OnboardingScreen(private val repository: RecoveryGuestRequestHandler) : RepositoryCollection(repository) {
    @Inject
    lateinit var identifier: ConfigProvider<GameConfig>

    override fun inject(component: AccountComponent) {
        component.inject(this)
    }

    override suspend fun request(input: RecoveryGuestUseCaseParam): EmailLoginRequest =
        EmailLoginRequest(input.gameInfo, input.email, input.pass)

    /** A success without an account is an empty result. */
    override suspend fun handleResponse(response: EmailLoginRequest): SdkResult<RecoveryGuest> =
        when (val result = repository.execute(response)) {
            is SdkResult.Success -> result.data?.let { SdkResult.Success(result.code, result.message, it) } ?: SdkResult.EmptyState
            else -> @Suppress("UNCHECKED_CAST") (result as SdkResult<RecoveryGuest>)
        }
}
