package vng.com.sdk.internal

import com.android.billingclient.api.ProductDetails
import vng.com.sdk.core.data.models.PaymentInfo
import vng.com.sdk.internal.core.data.models.GameInfo

/**
 * Bundles the inputs for creating an order that yields an order info result.
 */
internal data class CreateOrderUseCaseParam(
    val gameInfo: GameInfo,
    val productDetails: ProductDetails,
    val paymentInfo: PaymentInfo,
) : ResultSpec<OrderInfo>
