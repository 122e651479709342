/*
 * Keeps receipts in memory under two accepted keys and copies changes into the payment data store.
 * At construction it subscribes to the stored payment config and rebuilds the pending list when
 * the callback fires. Public add, remove and poll methods edit a key's list through
 * getOrCreateList, then call persistKey, which writes that list on a background IO coroutine. Bulk
 * adds skip the write for each item and persist once at the end. Keys other than the two named
 * ones give false, null or an empty result.
 */
package vng.com.sdk.internal

import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import javax.inject.Singleton
import vng.com.sdk.internal.core.data.models.ReceiptInfo
import vng.com.sdk.internal.core.helper.SdkLogger
import vng.com.sdk.internal.core.helper.gson.GsonUtils

@Singleton
class ReceiptStore @Inject constructor(
    val paymentConfig: ConfigProvider<PaymentConfig>
) {
    /**
     * Maps each key to its receipt list. getOrCreateList inserts an empty list the first time a
     * valid key is read, so even reads create entries.
     */
    private val receiptsByKey = hashMapOf<String, ArrayList<ReceiptInfo>>()

    init {
        // Stored pending and verifying receipts are both loaded under the pending key
        paymentConfig.observeDataStore(CallbackWithScope(success = { storedPayment ->
            receiptsByKey["gtPendingReceipt"] = ArrayList<ReceiptInfo>().apply {
                addAll(storedPayment?.pendingReceipts.orEmpty())
                addAll(storedPayment?.verifyingReceipts.orEmpty())
            }
            SdkLogger.log(SdkLogger.LogType.PAYMENT, "Loaded receipt data: ${GsonUtils.toJson(receiptsByKey)}")
        }))
    }

    private fun appendReceipt(key: String, receiptInfo: ReceiptInfo, shouldPersist: Boolean) {
        // Appends only when the receipt is absent from this key's list, so a duplicate leaves both
        // the list and the store untouched.
        getOrCreateList(key)?.takeUnless { receiptInfo in it }?.apply {
            add(receiptInfo)
            receiptsByKey[key] = this
            if (shouldPersist) persistKey(key)
        }
    }

    // Only the pending and verify keys are supported
    private fun isInvalidKey(key: String): Boolean = StringUtils.isBlank(key) ||
        (key != "gtPendingReceipt" && key != "gtVerifyReceipt")

    private fun persistKey(key: String) {
        if (isInvalidKey(key)) return
        when (key) {
            "gtPendingReceipt" -> {
                // The caller does not wait for this write. The list is read when the update block
                // runs, so the write picks up any edits made before that point.
                CoroutineScope(Dispatchers.IO).launch { paymentConfig.updateDataStoreAsync {
                    pendingReceipts = getOrCreateList(key)
                    SdkLogger.log(SdkLogger.LogType.PAYMENT, "Saved pending verify receipts: ${this.pendingReceipts}")
                    this
                } }
            }
            "gtVerifyReceipt" -> {
                CoroutineScope(Dispatchers.IO).launch { paymentConfig.updateDataStoreAsync {
                    verifyingReceipts = getOrCreateList(key)
                    SdkLogger.log(SdkLogger.LogType.PAYMENT, "Saved verifying receipts: ${this.verifyingReceipts}")
                    this
                } }
            }
        }
    }

    fun removeIfPresent(key: String, receiptInfo: ReceiptInfo, shouldPersist: Boolean): Boolean {
        if (isInvalidKey(key)) return false
        // Returns whether the receipt was found. Removal and the optional write happen only when
        // it was.
        return hasReceipt(key, receiptInfo).also { exists ->
            if (exists) removeFromList(key, receiptInfo, shouldPersist)
        }
    }

    fun removeReceipt(key: String, receiptInfo: ReceiptInfo): Boolean =
        removeIfPresent(key, receiptInfo, true)

    fun hasReceipts(key: String): Boolean = getOrCreateList(key).isNullOrEmpty().not()
    fun pollConsumableReceipts(key: String): List<ReceiptInfo> {
        if (isInvalidKey(key)) return arrayListOf()
        // For example, with A (due, not consumed), B (not due) and C (due, consumed), A is
        // returned and removed, and B and C stay and are persisted.
        val (verified, rest) = getOrCreateList(key).partition { it.isCallVerifyDue() && it.state != ReceiptState.CONSUME }
        receiptsByKey[key] = ArrayList<ReceiptInfo>().apply { addAll(rest) }
        persistKey(key)
        return verified
    }

    private fun removeFromList(key: String, receiptInfo: ReceiptInfo, shouldPersist: Boolean) {
        getOrCreateList(key)?.takeIf { receiptInfo in it }?.apply {
            remove(receiptInfo)
            receiptsByKey[key] = this
            if (shouldPersist) persistKey(key)
        }
    }

    private fun indexOfReceipt(key: String, receiptInfo: ReceiptInfo): Int {
        return getOrCreateList(key).indexOf(receiptInfo)
    }

    fun addReceipts(key: String, receiptInfoList: ArrayList<ReceiptInfo>): Boolean {
        if (isInvalidKey(key) || receiptInfoList.isEmpty()) return false
        // Items already present in either list are replaced instead of appended. The method still
        // returns true once the single write is queued.
        receiptInfoList.forEach { addOrReplace(key, it, false) }
        persistKey(key)
        return true
    }

    fun findByItemId(itemID: String): ReceiptInfo? =
        getOrCreateList("gtPendingReceipt").find { it.productId == itemID }
            ?: getOrCreateList("gtVerifyReceipt").find { it.productId == itemID }

    fun findEarliestPending(key: String): ReceiptInfo? {
        return if (isInvalidKey(key)) null
        else getOrCreateList(key).filterNot { it.state == ReceiptState.CONSUME }
            .minByOrNull { it.countVerified }
    }

    private fun getOrCreateList(key: String): ArrayList<ReceiptInfo> {
        return if (isInvalidKey(key)) arrayListOf()
        else receiptsByKey.getOrPut(key) { arrayListOf() }
    }

    fun addProductReceipt(itemID: String): Boolean {
        // Nothing is stored. It reports whether a receipt equal to one holding only this product
        // ID exists in either list, which depends on how ReceiptInfo compares.
        return containsReceipt(
            ReceiptInfo(
            receiptParams = hashMapOf(
                "productID" to itemID
            )
        ))
    }

    fun addReceipt(key: String, receiptInfo: ReceiptInfo): Boolean =
        addOrReplace(key, receiptInfo, true)

    fun addOrReplace(key: String, receiptInfo: ReceiptInfo, shouldPersist: Boolean): Boolean {
        return if (isInvalidKey(key)) false
        else if (!containsReceipt(receiptInfo)) {
                appendReceipt(key, receiptInfo, shouldPersist)
                true
            } else {
            // indexOf returns -1 when the receipt is not in this key's list.
            replaceAt(key, indexOfReceipt(key, receiptInfo), receiptInfo, shouldPersist)
            false
        }
    }

    private fun replaceAt(key: String, index: Int, receiptInfo: ReceiptInfo, shouldPersist: Boolean) {
        getOrCreateList(key)?.takeUnless { receiptInfo in it }?.apply {
            // An index outside the list, such as -1, leaves the list and the store unchanged.
            if (index !in indices) return@apply
            this[index] = receiptInfo
            receiptsByKey[key] = this
            if (shouldPersist) persistKey(key)
        }
    }

    fun getReceiptAt(key: String, index: Int): ReceiptInfo? {
        return if (isInvalidKey(key)) null
        else getOrCreateList(key)[index]
    }

    fun containsReceipt(receiptInfo: ReceiptInfo): Boolean =
        hasReceipt("gtPendingReceipt", receiptInfo) || hasReceipt("gtVerifyReceipt", receiptInfo)

    fun findByItemIds(itemIDs: List<String>): List<ReceiptInfo> =
        getOrCreateList("gtPendingReceipt").filter { it.productId in itemIDs }
            .ifEmpty { getOrCreateList("gtVerifyReceipt").filter { it.productId in itemIDs } }

    // True when every stored list holds at least one receipt
    fun isAllEmpty(): Boolean = receiptsByKey.values.all { it.isNotEmpty() }

    fun hasReceipt(key: String, receiptInfo: ReceiptInfo): Boolean {
        if (isInvalidKey(key)) return false
        // An empty list gives false. For a valid key with no entry, this call first creates an
        // empty list.
        return getOrCreateList(key).takeUnless { it.isEmpty() }?.contains(receiptInfo) == true
    }
}
