package vng.com.sdk.internal

import com.google.gson.annotations.SerializedName
import vng.com.sdk.internal.core.data.models.ReceiptInfo

data class PaymentConfig(
    @SerializedName(value = "pendingVerifyList", alternate = ["b"]) var pendingVerifyList: ArrayList<ReceiptInfo> = arrayListOf(),
    @SerializedName(value = "verifyingList", alternate = ["c"]) var verifyingList: ArrayList<ReceiptInfo> = arrayListOf(),
) : JsonCopyable<PaymentConfig>() {
    override fun getClazz() = PaymentConfig::class.java
}
