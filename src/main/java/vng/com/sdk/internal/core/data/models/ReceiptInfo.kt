/*
 * Tracks one store receipt through repeated verification, holding Gson-mapped receipt parameters,
 * a next-verify time in seconds, a verification count and a state. advanceVerification moves that
 * time forward by a delay looked up for the count, which decides when isCallVerifyDue turns true.
 */
package vng.com.sdk.internal.core.data.models

import com.google.gson.annotations.SerializedName

import vng.com.sdk.internal.ReceiptItemIndex
import vng.com.sdk.internal.ReceiptState
import vng.com.sdk.internal.currentTimeSeconds
import vng.com.sdk.internal.core.helper.SdkLogger

class ReceiptInfo(
    @SerializedName("timeCallVerify")
    var timeCallVerify: Long = currentTimeSeconds().toLong(),
    @SerializedName("countVerified")
    var countVerified: Int = -1,
    @SerializedName("state")
    var state: ReceiptState = ReceiptState.UNKNOWN,
    @SerializedName("receiptParams")
    private val receiptParams: HashMap<String?, Any?>? = null
) : ModelInfoImpl() {
    /**
     * Reads by key from receiptParams and stringifies the stored value; a missing map or key
     * yields null.
     */
    fun getProductId(): String? = this.receiptParams?.get("productID")?.toString()
    fun getPurchaseToken(): String? = this.receiptParams?.get("purchaseToken")?.toString()
    fun peekReceiptParams() = this.receiptParams

    // The same values under the property names that PaService reads.
    @get:JvmName("productIdValue")
    val productId: String? get() = getProductId()
    @get:JvmName("purchaseTokenValue")
    val purchaseToken: String? get() = getPurchaseToken()
    @get:JvmName("timeCallVerifyMillisValue")
    val timeCallVerifyMillis: Long get() = getTimeCallVerifyMillis()

    /**
     * Equality goes by product id alone; time, count and state are ignored.
     */
    override fun equals(other: Any?): Boolean =
        (other as? ReceiptInfo)?.getProductId().equals(this.getProductId())

    fun getTimeCallVerifyMillis() = this.timeCallVerify * 1_000
    fun isCallVerifyDue(): Boolean =
        this.timeCallVerify <= currentTimeSeconds().toLong()

    override fun toString(): String = this.getProductId() ?: toJson()
    /**
     * From the default count of -1, the first non-refunded call moves it to 0 and uses
     * retryDelay(0); if that returned 60 at time 1000, verification falls due at 1060.
     */
    fun advanceVerification(isRefunded: Boolean) {
        if(!isRefunded)
            ++this.countVerified

        this.timeCallVerify = currentTimeSeconds().toLong()
        val indexT1 = ReceiptItemIndex.retryDelay(this.countVerified)

        // -1 means no further delay is scheduled for this count
        var extraDelay = if(isRefunded && indexT1 == -1L) {
            SdkLogger.log(SdkLogger.Category.PAYMENT, "Ignoring update for receipt item ${this.getProductId()}, details: ${this.toJson()}")
            // A refunded receipt whose count has no scheduled delay falls back to the delay for
            // count 1.
            ReceiptItemIndex.retryDelay(1)
        } else indexT1

        if(extraDelay != -1L) this.timeCallVerify += extraDelay
    }
}
