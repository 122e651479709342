/*
 * Builds an order from checkout parameters plus the stored game configuration, then asks the
 * payment repository for an order number and reports that number in tracking data. Injection
 * through accept must happen before createOrderInfo. A successful requestOrderNumber must come
 * before createTrackingParams, or the order number in the tracking data is null.
 */
package vng.com.sdk.internal

import javax.inject.Inject
import vng.com.sdk.internal.core.helper.gson.GsonUtils

internal class OrderInfoFetcher(private val repository: PaymentRepository) :
    CreateOrderUseCase(repository) {
    /**
     * Set only by accept(component). If createOrderInfo runs before that, reading it throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var gameConfig: ConfigProvider<GameConfig>
    /**
     * Keeps the most recent successful number. A failed request leaves any earlier value in place,
     * and the field stays null until the first success.
     */
    private var orderNumber: Long? = null
    override fun getTrackingSourceInfo(): SdkTrackingConstants.Event = SdkTrackingConstants.Event.SDK_REQUEST_INFO
    override fun accept(component: AccountComponent) {
        component.inject(this)
    }

    override suspend fun createOrderInfo(createOrderParam: CreateOrderParam): OrderInfo {
        val sessionKey = createOrderParam.getGameInfoAlias()
        val productId = createOrderParam.getProductDetailsAlias()
        val paymentInfo = createOrderParam.getPaymentInfoAlias()
        val gameInfo = gameConfig.getDataStoreNonBlocking()
        return OrderInfo(
            sessionKey,
            productId,
            paymentInfo,
            gameInfo
        )
    }

    override suspend fun requestOrderNumber(orderInfo: OrderInfo): SdkResult<Long> {
        val result = repository.createOrder(orderInfo)
        if (result is SdkResult.Success) {
            orderNumber = result.data
        }
        return result
    }

    /**
     * Ignores both action and result and builds extra_data from whatever orderNumber holds at call
     * time.
     */
    override fun createTrackingParams(
        action: SdkTrackingConstants.Action,
        result: SdkResult<Long>?
    ): HashMap<String, Any?> = hashMapOf(
        "name" to "create_order",
        "extra_data" to GsonUtils.toJson(hashMapOf("order_number" to orderNumber))
    )
}
