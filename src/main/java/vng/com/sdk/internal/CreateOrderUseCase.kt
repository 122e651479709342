/*
 * Maps the flow use case's hooks onto order-specific steps. inject forwards to accept. request
 * builds an OrderInfo from the CreateOrderParam. handleResponse turns that OrderInfo into an
 * SdkResult carrying a Long order number, so subclasses supply only these three pieces.
 */
package vng.com.sdk.internal

abstract class CreateOrderUseCase(vararg repositories: ScreenLifecycle) : BaseFlowUseCase<
        Long,
        HashMap<String, Any>,
        OrderInfo,
        CreateOrderParam>(*repositories) {
    override var repositories: Array<out ScreenLifecycle> = repositories

    abstract fun accept(component: AccountComponent)

    abstract suspend fun createOrderInfo(createOrderParam: CreateOrderParam): OrderInfo

    abstract suspend fun requestOrderNumber(orderInfo: OrderInfo): SdkResult<Long>

    override fun inject(component: AccountComponent) = accept(component)

    override suspend fun request(input: CreateOrderParam) = createOrderInfo(input)

    override suspend fun handleResponse(response: OrderInfo) = requestOrderNumber(response)
}
