/*
 * Implements the payment repository by forwarding each suspend call to one injected request
 * executor, for receipt verification, order creation and reward registration. The executors are
 * set by accept, which must run before any call, or reading the lateinit fields throws.
 */
package vng.com.sdk.internal

import javax.inject.Inject

internal class ExecutorRegistry : PaymentRepository() {

    @Inject
    lateinit var verifyReceiptInfoExecutor: VerifyReceiptRequest

    @Inject
    lateinit var createOrderExecutor: CreateOrderRequest

    @Inject
    lateinit var rewardRegistrationExecutor: RewardRegistrationRequest

    /**
     * Returns the three injected executors as a new list in field order; calling it before
     * injection throws.
     */
    override fun getExecutors(): ArrayList<AsyncTaskHandler<*, *>> {
        return arrayListOf(
            verifyReceiptInfoExecutor,
            createOrderExecutor,
            rewardRegistrationExecutor
        )
    }

    override fun accept(component: InjectorSubcomponent) {
        component.inject(this)
    }

    override suspend fun verifyReceiptInfo(
        params: ParamsWrapper
    ): SdkResult<VerifyReceiptInfo> {
        return verifyReceiptInfoExecutor.execute(params)
    }

    override suspend fun createOrder(order: OrderInfo): SdkResult<Long> {
        return createOrderExecutor.execute(order)
    }

    override suspend fun registerReward(consumeRequest: PurchaseRequestBuilder): SdkResult<String> {
        return rewardRegistrationExecutor.execute(consumeRequest)
    }
}
