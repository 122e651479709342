/*
 * Fetches secure-account info in two steps: buildRequest turns a ServiceOutput's game and user
 * into LoginParams, and fetchSecureInfo passes those params straight to the repository this was
 * built with.
 */
package vng.com.sdk.internal

import vng.com.sdk.internal.core.data.models.SecureInfo

internal class SecureInfoUseCase constructor(private val repository: SecureInfoFetcher) : BaseSecureRepositoryUseCase(repository) {
    override suspend fun buildRequest(params: ServiceOutput): LoginParams {
        return LoginParams(params.primaryValue, params.secondaryValue)
    }

    override suspend fun fetchSecureInfo(params: LoginParams): SdkResult<SecureInfo> {
        return repository.fetchSecureInfo(params)
    }

    override fun accept(component: ComponentSubcomponent) {
        component.inject(this)
    }
}
