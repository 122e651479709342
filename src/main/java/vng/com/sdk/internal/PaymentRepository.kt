package vng.com.sdk.internal

/**
 * The payment server's calls (ExecutorRegistry runs them through its executors), under the names
 * that their callers use: send = verifyReceiptInfo, fetchOrderNumber = createOrder,
 * request = registerReward.
 */
internal abstract class PaymentRepository : BaseLifecycleController() {

    abstract fun getExecutors(): ArrayList<AsyncTaskHandler<*, *>>

    abstract fun accept(component: InjectorSubcomponent)

    abstract suspend fun verifyReceiptInfo(params: ParamsWrapper): Result2<VerifyReceiptInfo>

    abstract suspend fun createOrder(order: OrderInfo): Result2<Long>

    abstract suspend fun registerReward(consumeRequest: PurchaseRequestBuilder): Result2<String>

    override fun createChildControllers(): ArrayList<AsyncTaskHandler<*, *>> = getExecutors()

    override fun handleEvent(event: InjectorSubcomponent) = accept(event)

    suspend fun send(params: ParamsWrapper): Result2<VerifyReceiptInfo> = verifyReceiptInfo(params)

    suspend fun fetchOrderNumber(order: OrderInfo): Result2<Long> = createOrder(order)

    suspend fun request(consumeRequest: PurchaseRequestBuilder): Result2<String> = registerReward(consumeRequest)
}
