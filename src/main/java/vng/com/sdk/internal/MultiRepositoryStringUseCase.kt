/*
 * Maps BaseFlowUseCase's hooks onto abstract methods for subclasses: inject goes to accept,
 * request to buildRequest, and handleResponse to fetch. A subclass turns a StringRequestInput into
 * a PurchaseRequestBuilder and turns that builder into a RequestResult<String>.
 */
package vng.com.sdk.internal

internal abstract class MultiRepositoryStringUseCase(override vararg var repositories: Repository) :
    BaseFlowUseCase<String, HashMap<String, Any>, PurchaseRequestBuilder, StringRequestInput>(*repositories) {
    abstract fun accept(component: ComponentSubcomponent)

    abstract suspend fun buildRequest(input: StringRequestInput): PurchaseRequestBuilder

    abstract suspend fun fetch(request: PurchaseRequestBuilder): RequestResult<String>

    /**
     * inject receives an AccountComponent but accept declares a ComponentSubcomponent, so this
     * compiles only if AccountComponent is that type or a subtype of it.
     */
    override fun inject(component: AccountComponent) = accept(component)

    override suspend fun request(input: StringRequestInput) = buildRequest(input)

    override suspend fun handleResponse(response: PurchaseRequestBuilder) = fetch(response)
}
