/*
 * Extension helpers for Play Billing purchases. The membership checks and product-string joins
 * accept null receivers. buildPurchaseParams turns one purchase into one parameter map per
 * product, and each map is signed through signParams, which picks a secret key and calls
 * NativeCodec.signSubPack.
 */
package vng.com.sdk.internal

import com.android.billingclient.api.Purchase
import vng.com.sdk.core.data.models.PaymentInfo
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.helper.lib352.NativeCodec

/**
 * Returns false when the purchase or its product list is null.
 */
fun Purchase?.containsProduct(itemId: String): Boolean {
    return this?.products?.contains(itemId) ?: false
}

/**
 * Joins product ids with single spaces, so [a, b] becomes "a b". A null purchase gives an empty
 * string.
 */
fun Purchase?.joinProducts(): String {
    var result = ""
    this?.products?.forEach {
        result += "$it "
    }
    return result.trim()
}

/**
 * Returns true when any purchase in the list lists the id. A null list gives false.
 */
fun List<Purchase>?.hasPurchaseWithProduct(itemId: String): Boolean {
    val foundPurchase = this?.find {
        it?.products?.contains(itemId) == true
    }
    return foundPurchase != null
}

fun List<Purchase>?.joinAllProducts(): String {
    if (this == null) {
        return ""
    }

    var result = ""
    this.forEach {
        result += it.joinProducts()
    }
    return result
}

fun Purchase.buildPurchaseParams(
    paymentInfo: PaymentInfo?,
    gameInfo: GameInfo,
    gameConfig: GameConfig
): List<HashMap<String, Any?>> {
    val obfuscatedAccountId: String? = this.accountIdentifiers?.obfuscatedAccountId
    val purchaseParams = ArrayList<HashMap<String, Any?>>()
    // Each product id yields its own map, and every map repeats the purchase's signature, JSON and
    // token.
    this.products.forEach {
        // clientKey comes from paymentInfo unless it is null or blank, in which case
        // gameInfo.payment's key is used.
        val purchase = hashMapOf<String, Any?>(
            "productID" to it,
            "paymentGatewayID" to "5",
            "clientKey" to (paymentInfo?.clientKey?.takeIf { key -> key.trim().isNotEmpty() }
                ?: gameInfo.payment?.clientKey),
            "orderNumber" to obfuscatedAccountId,
            "clientVersion" to PassSdk.getInstance().getClientVersion(),
            "receiptSign" to this.signature,
            "receipt" to this.originalJson,
            "purchaseToken" to this.purchaseToken,
            "lang" to gameConfig.getLanguageTag(),
            "version" to "1.0.1",
            "ts" to System.currentTimeMillis().toString(),
        )
        // sig is computed before it and userID are added, so neither of them is among the signed
        // values.
        purchase["sig"] = purchase.signParams(paymentInfo, gameInfo)
        purchase["userID"] = ""
        purchaseParams.add(purchase)
    }
    return purchaseParams
}

fun HashMap<String, Any?>.signParams(paymentInfo: PaymentInfo?, gameInfo: GameInfo): String {
    val newList = ArrayList<String>(this.keys)
    // values are concatenated in sorted key order before signing
    newList.sort()

    var signStr = ""
    newList.forEach {
        // A null value adds the literal text null to the string.
        signStr += this[it]
    }
    // The same fallback applies here: a blank or missing secret in paymentInfo gives way to
    // gameInfo.payment's key.
    val secretKey = paymentInfo?.secretKey?.takeIf { it.trim().isNotEmpty() }
        ?: gameInfo.payment?.secretKey
    return NativeCodec.signSubPack(secretKey ?: "", signStr)
}
