package vng.com.sdk.internal

import com.android.billingclient.api.ProductDetails
import vng.com.sdk.core.data.models.PaymentInfo
import vng.com.sdk.internal.core.data.models.GameInfo

/**
 * Bundles the inputs for creating an order that yields an order info result.
 */
data class CreateOrderUseCaseParam(
    val gameInfo: GameInfo,
    val productDetails: ProductDetails,
    val paymentInfo: PaymentInfo,
) : ResultSpec<OrderInfo> {
    // The names that the order fetcher reads these by.
    fun getGameInfoAlias(): GameInfo = gameInfo
    fun getProductDetailsAlias(): ProductDetails = productDetails
    fun getPaymentInfoAlias(): PaymentInfo = paymentInfo
}

/** The create-order input under the name that the order flow's base gives it. */
typealias CreateOrderParam = CreateOrderUseCaseParam
