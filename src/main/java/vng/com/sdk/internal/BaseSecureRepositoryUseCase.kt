/*
 * Declares an abstract secure-info use case that routes the RepositoryGroup hooks to its own
 * abstract methods: inject goes to accept, request to buildRequest, and handleResponse to
 * fetchSecureInfo, so subclasses implement only those three.
 */
package vng.com.sdk.internal

import java.util.HashMap
import vng.com.sdk.internal.core.data.models.SecureInfo

internal abstract class BaseSecureRepositoryUseCase(
    vararg override var repositories: Repository
) : RepositoryGroup<
        SecureInfo,
        HashMap<String, Any>,
        LoginParams,
        ServiceOutput
        >(*repositories) {
    abstract fun accept(component: ComponentSubcomponent)

    abstract suspend fun buildRequest(params: ServiceOutput): LoginParams

    abstract suspend fun fetchSecureInfo(params: LoginParams): SdkResult<SecureInfo>

    override fun inject(component: AccountComponent) = accept(component)

    override suspend fun request(input: ServiceOutput) = buildRequest(input)

    override suspend fun handleResponse(response: LoginParams) = fetchSecureInfo(response)
}
