package vng.com.sdk.internal

import com.android.billingclient.api.ProductDetails
import vng.com.sdk.core.data.models.PaymentInfo
import vng.com.sdk.internal.core.data.models.GameInfo

/**
 * The body of a create-order request: the game's payment, the store product and the player's
 * language. The payment server answers with the order number that the purchase then carries.
 */
class OrderInfo(
    private val gameInfo: GameInfo,
    private val productDetails: ProductDetails,
    private val paymentInfo: PaymentInfo,
    private val gameConfig: GameConfig,
) : BaseRequest<HashMap<String, Any>>() {

    override fun getKey(): String = "fe/api/billingiap/createOrder"

    override fun createValue(): HashMap<String, Any> {
        val offer = productDetails.oneTimePurchaseOfferDetails
        val clientKey = paymentInfo.clientKey.takeIf { it.isNotBlank() } ?: gameInfo.payment?.clientKey
        return hashMapOf(
            "productID" to productDetails.productId,
            "userID" to paymentInfo.userID,
            "serverID" to paymentInfo.serverID,
            "roleID" to paymentInfo.roleID,
            "appTransID" to paymentInfo.appTransID,
            "addInfo" to paymentInfo.addInfo,
            "amount" to (offer?.priceAmountMicros ?: 0L) / 1_000_000.0,
            "currency" to (offer?.priceCurrencyCode ?: ""),
            "clientKey" to (clientKey ?: ""),
            "gameID" to (gameInfo.gameId ?: ""),
            "lang" to gameConfig.getLanguageTag(),
            "ts" to System.currentTimeMillis().toString(),
        )
    }
}
