package vng.com.sdk.internal

/**
 * The payment server's calls (ExecutorRegistry runs them through its executors), under the names
 * that their callers use: send = verifyReceiptInfo, fetchOrderNumber = createOrder,
 * request = registerReward.
 */
internal abstract class PaymentRepository : BaseLifecycleController() {

    abstract fun getExecutors(): ArrayList<AsyncTaskHandler<*, *>>

    abstract fun accept(component: InjectorSubcomponent)

    abstract suspend fun verifyReceiptInfo(params: ParamsWrapper): SdkResult<VerifyReceiptInfo>

    abstract suspend fun createOrder(order: OrderInfo): SdkResult<Long>

    abstract suspend fun registerReward(consumeRequest: PurchaseRequestBuilder): SdkResult<String>

    override fun createChildControllers(): ArrayList<AsyncTaskHandler<*, *>> = getExecutors()

    override fun handleEvent(event: InjectorSubcomponent) = accept(event)

    suspend fun send(params: ParamsWrapper): SdkResult<VerifyReceiptInfo> = verifyReceiptInfo(params)

    suspend fun fetchOrderNumber(order: OrderInfo): SdkResult<Long> = createOrder(order)

    suspend fun request(consumeRequest: PurchaseRequestBuilder): SdkResult<String> = registerReward(consumeRequest)
}
