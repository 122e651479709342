package vng.com.sdk.internal

/**
 * The payment server's answer to a receipt: its return code (positive when the receipt is
 * verified) and message.
 */
data class VerifyReceiptInfo(
    val returnCode: Int,
    val message: String?,
) {
    val isVerified: Boolean get() = returnCode > 0
}
