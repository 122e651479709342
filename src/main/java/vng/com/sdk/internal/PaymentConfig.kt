/*
 * Holds two receipt lists, those pending verification and those under verification, for Gson to
 * read and write. Each field also accepts a short alternate JSON key on read, and getClazz hands
 * the concrete class to the JsonCopyable base.
 */
package vng.com.sdk.internal

import com.google.gson.annotations.SerializedName
import vng.com.sdk.internal.core.data.models.ReceiptInfo

data class PaymentConfig(
    @SerializedName(value = "pendingVerifyList", alternate = ["b"]) var pendingVerifyList: ArrayList<ReceiptInfo> = arrayListOf(),
    @SerializedName(value = "verifyingList", alternate = ["c"]) var verifyingList: ArrayList<ReceiptInfo> = arrayListOf(),
) : JsonCopyable<PaymentConfig>() {
    override fun getClazz() = PaymentConfig::class.java

    // The lists under the names that ReceiptStore reads and writes them by.
    var pendingReceipts: ArrayList<ReceiptInfo>
        get() = pendingVerifyList
        set(value) { pendingVerifyList = value }
    var verifyingReceipts: ArrayList<ReceiptInfo>
        get() = verifyingList
        set(value) { verifyingList = value }
}
