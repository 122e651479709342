package vng.com.sdk.internal

internal class RepositoryTracker(private val repository: SecureAccountRepository) : ApiService(repository) {
    override fun accept(component: ComponentSubcomponent) {
        component.inject(this)
    }

    @Throws(SdkException::class)
    override suspend fun buildAccount(secureAccountParam: SecureAccountParam): BaseParamWithKey {
        // Only the Zing and email secure account types are supported; a null secure section or any
        // other type raises CREATE_SECURE_ACCOUNT_TYPE.
        val account = when (secureAccountParam.secure?.type) {
            SecureAccountType.ZING_SECURE_ACCOUNT -> ZingSecureAccountParams(secureAccountParam.game, secureAccountParam.secure, secureAccountParam.user)
            SecureAccountType.EMAIL_SECURE_ACCOUNT -> EmailSecureAccountParams(secureAccountParam.game, secureAccountParam.secure, secureAccountParam.user)
            else -> throw PassException.factory.create(SdkErrorCode.CREATE_SECURE_ACCOUNT_TYPE)
        }
        // A non-blank key on the built params means building failed, and the key is thrown as the
        // exception message instead of submitting.
        if(!account.key.isNullOrTrim()) {
            throw SdkException(account.key!!)
        }
        return account
    }

    override suspend fun submitAccount(params: BaseParamWithKey): RequestResult<LoginResponse> {
        return repository.handle(params)
    }
}
