/*
 * Implements MultiRepositoryStringUseCase over a single PaymentRepository. buildRequest packs the
 * input's rewardInfo, purchase and gameInfo into a PurchaseRequestBuilder, and fetch passes that
 * builder to repository.request.
 */
package vng.com.sdk.internal

internal class RepositoryUseCase(
        private val repository: PaymentRepository
) : MultiRepositoryStringUseCase(repository) {
    /**
     * component.inject(this) needs an inject overload on ComponentSubcomponent that accepts
     * RepositoryUseCase.
     */
    override fun accept(component: ComponentSubcomponent) = component.inject(this)

    override suspend fun buildRequest(input: StringRequestInput): PurchaseRequestBuilder {
        return PurchaseRequestBuilder(
                input.rewardInfo,
                input.purchase,
                input.gameInfo
        )
    }

    override suspend fun fetch(request: PurchaseRequestBuilder): RequestResult<String> {
        return repository.request(request)
    }
}
