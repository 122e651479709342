/*
 * Builds a secure-account request from the form's secure type and passes it on to the repository.
 * buildAccount fails fast: a missing secure part or an unrecognised type throws a
 * CREATE_SECURE_ACCOUNT_TYPE error, and a built request with a non-blank key also throws;
 * submitAccount just forwards the checked request to repository.handle.
 */
package vng.com.sdk.internal

/**
 * Secures an account: builds the Zing (SecureAccountResult) or email (SignedRequestParams) request
 * from the form's type and sends it through the secure-account repository (SecureAccountRepository).
 */
internal class RepositoryTracker(private val repository: LoginRequestHandler) : ApiService(repository) {
    /**
     * Registers this instance with the dependency component so its injected members get filled.
     */
    override fun accept(component: ComponentSubcomponent) {
        component.inject(this)
    }

    @Throws(SdkException::class)
    override suspend fun buildAccount(secureAccountParam: SecureAccountParam): BaseParamWithKey {
        val secure = secureAccountParam.secure
            ?: throw PassException.factory.create(PassExceptionType.CREATE_SECURE_ACCOUNT_TYPE)
        val account = when (secure.type) {
            SecureAccountType.ZING_SECURE_ACCOUNT -> SecureAccountResult(secureAccountParam.game, secure, secureAccountParam.user)
            SecureAccountType.EMAIL_SECURE_ACCOUNT -> SignedRequestParams(secureAccountParam.game, secure, secureAccountParam.user)
            else -> throw PassException.factory.create(PassExceptionType.CREATE_SECURE_ACCOUNT_TYPE)
        }
        // A non-blank key is treated as an error message and rethrown as SdkException, so only
        // requests with a blank key are returned.
        if (account.key.isNotBlank()) {
            throw SdkException(account.key)
        }
        return account
    }

    override suspend fun submitAccount(params: BaseParamWithKey): RequestResult<LoginResponse> {
        return repository.handle(params)
    }
}
