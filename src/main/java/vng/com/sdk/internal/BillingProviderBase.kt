package vng.com.sdk.internal

import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.google.android.gms.tasks.Task
import vng.com.sdk.core.data.models.PaymentInfo
import vng.com.sdk.core.data.models.SkuDetails
import vng.com.sdk.internal.core.data.models.ReceiptInfo
import vng.com.sdk.internal.core.helper.PassLifecycleListener
import vng.com.sdk.internal.core.helper.SdkLogger

/**
 * The store's side of a payment, as PaService asks for it (PlayBillingManager is the store
 * here). The store's own operations are abstract; the names that PaService calls them by hand on
 * to them. The session ends with the owner's lifecycle.
 */
abstract class BillingProviderBase : PassLifecycleListener() {

    abstract fun querySkuDetails(items: List<String>): Task<List<SkuDetails>>

    /** The item's product details, or a failure when it is already owned or not in the store. */
    abstract fun checkItemInStore(paymentInfo: PaymentInfo): Task<ProductDetails>

    abstract fun launchPurchase(productDetails: ProductDetails, paymentInfo: PaymentInfo, gameOrderId: Long): Task<Purchase>

    /** The purchases that the store holds for this user. */
    abstract fun queryPurchases(): Task<List<Purchase>?>

    abstract fun acknowledgePurchase(purchase: Purchase): Task<Purchase?>

    /** One task for each purchase: each succeeds with its acknowledged purchase. */
    abstract fun acknowledgeAll(purchases: List<Purchase>): MultipleTaskCompletionSource

    abstract fun consumePurchase(gameOrderId: String?, purchaseToken: String): Task<Boolean>

    /** The first held purchase that no order was made for, or null. */
    abstract fun restorePurchase(): Task<Purchase?>

    open fun endSession() {}

    override fun onDestroy2() {
        super.onDestroy2()
        endSession()
    }

    fun queryProducts(): Task<List<Purchase>?> = queryPurchases()

    fun findPurchases(purchases: List<Purchase>?): MultipleTaskCompletionSource = acknowledgeAll(purchases.orEmpty())

    fun queryProductDetails(paymentInfo: PaymentInfo): Task<ProductDetails> = checkItemInStore(paymentInfo)

    fun launchBillingFlow(productDetails: ProductDetails, paymentInfo: PaymentInfo, orderId: Long): Task<Purchase> =
        launchPurchase(productDetails, paymentInfo, orderId)

    @Suppress("UNCHECKED_CAST")
    fun queryPurchase(): Task<Purchase> = restorePurchase() as Task<Purchase>
}

/** Runs [listener] with the result of each task of the group that succeeds. */
fun MultipleTaskCompletionSource.onResult(listener: (Any?) -> Unit): MultipleTaskCompletionSource =
    addSuccessListener(listener)

// The listener names that PaymentViewModel uses.
fun MultipleTaskCompletionSource.onSuccess(listener: (Any) -> Unit): MultipleTaskCompletionSource =
    addSuccessListener(listener)

fun MultipleTaskCompletionSource.onFailure(listener: (Task<*>, Exception) -> Unit): MultipleTaskCompletionSource =
    addFailureListener(listener)

fun MultipleTaskCompletionSource.onComplete(listener: (Boolean, String) -> Unit): MultipleTaskCompletionSource =
    addCompleteListener(listener)

/** A purchase that the store would not acknowledge; it carries the purchase. */
class AcknowledgeException(override val message: String?, val purchase: Purchase?) : Exception(message)

/**
 * The server did not verify a receipt. [retryData] tells the retry whether this answer counts as
 * one of the receipt's verifications.
 */
class ReceiptVerificationException(
    override val message: String?,
    private val receiptInfo: ReceiptInfo?,
    private val retryData: Boolean,
) : Exception(message) {
    fun receiptInfo(): ReceiptInfo? = receiptInfo
    fun retryData(): Boolean = retryData
}

/** Reports an error that the billing connection met and handed on. */
object ErrorReporter {
    fun report(throwable: Throwable) =
        SdkLogger.error(SdkLogger.LogType.CRASHLYTICS, throwable.message, throwable)
}

/**
 * A DataStore callback that runs [afterInit] on each stored value; observeDataStore stops
 * observing once it answers true.
 */
fun <T> DataStoreObserver(afterInit: suspend (T) -> Boolean): CallbackWithScope<T, Boolean> =
    CallbackWithScope(success = { data -> data?.let { afterInit(it) } })

/** The error codes under the name that the payment screen's view model uses. */
typealias LoginErrorCode = ErrorCode
