/*
 * Adapts RepositoryGroup for parameter requests by forwarding each inherited hook (inject,
 * request, handleResponse) to an abstract method (accept, processRequest, sendRequest) that
 * subclasses implement.
 */
package vng.com.sdk.internal

abstract class BaseParamsUseCase(vararg repositories: ScreenLifecycle) :
    RepositoryGroup<VerifyReceiptInfo, HashMap<String, Any>, ParamsWrapper, ParamsRequest>(*repositories) {
    override var repositories: Array<out ScreenLifecycle> = repositories

    abstract fun accept(component: ComponentSubcomponent)

    abstract suspend fun processRequest(request: ParamsRequest): ParamsWrapper

    abstract suspend fun sendRequest(request: ParamsWrapper): SdkResult<VerifyReceiptInfo>

    /**
     * RepositoryGroup's init block calls this, so accept runs before the subclass's own properties
     * are initialized.
     */
    override fun inject(component: AccountComponent) = accept(component)

    override suspend fun request(input: ParamsRequest) = processRequest(input)

    override suspend fun handleResponse(response: ParamsWrapper) = sendRequest(response)
}
