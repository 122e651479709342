package vng.com.sdk.internal

/**
 * Where a stored receipt stands: VERIFYING while the server checks it, PENDING_VERIFY while it
 * waits for a retry, CONSUME once verified and to be consumed.
 */
enum class ReceiptState {
    UNKNOWN,
    VERIFYING,
    PENDING_VERIFY,
    CONSUME
}

/**
 * The retry schedule of a receipt's verification: the delay in seconds before each retry, by the
 * number of verifications already made.
 */
class ReceiptItemIndex(private val delaysSeconds: LongArray) {

    /** The number of verifications after which a receipt is no longer kept for retry. */
    fun getMaxCount(): Int = delaysSeconds.size

    companion object {
        val current = ReceiptItemIndex(longArrayOf(30, 60, 300, 900, 3600))

        /** The delay before the retry after [count] verifications; -1 when none is scheduled. */
        fun retryDelay(count: Int): Long = current.delaysSeconds.getOrElse(count) { -1L }

        fun maxVerifyCount(): Int = current.getMaxCount()
    }
}

/** The receipt store under the name that the billing module asks for. */
typealias IapReceiptStore = ReceiptStore
