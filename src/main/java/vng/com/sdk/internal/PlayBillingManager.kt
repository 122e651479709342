/*
 * Wraps the Play Billing client behind Task-returning calls. Each operation creates a cancellable
 * TaskCompletionSource, waits for connectBillingClient to supply a ready client, issues the
 * library's async request and completes the task from that callback. A purchase starts in
 * launchPurchase, which stores the item id, the game order id and the purchase task in
 * pendingPurchase. The client's purchase listener, onPurchasesUpdated, reads that pair to classify
 * the outcome, acknowledge the purchases and complete or fail the stored task. Every call records
 * its token source and coroutine job, so endSession can cancel them all before closing the
 * connection.
 */
package vng.com.sdk.internal

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import vng.com.sdk.VGSDKAnalytics
import vng.com.sdk.core.data.models.PaymentInfo
import vng.com.sdk.core.data.models.SkuDetails
import vng.com.sdk.core.enums.IAPStatus
import vng.com.sdk.internal.core.helper.SdkLogger

/**
 * stackReceiptInfo is used only by consumePurchase, to drop a stored receipt after the store
 * reports the item as not owned.
 */
internal class PlayBillingManager(
    private val stackReceiptInfo: ReceiptStore
) : BillingProviderBase() {
    /**
     * Built once, when the manager is constructed, from the SDK context. Every purchase result the
     * library delivers, including ones this class did not start, goes to onPurchasesUpdated.
     */
    private var billingClient: BillingClient = BillingClient
        .newBuilder(PassSdk.getInstance().getContext())
        .enablePendingPurchases()
        .setListener { billingResult, purchases ->
            onPurchasesUpdated(billingResult, purchases)
        }
        .build()

    // Lưu pending purchase
    private var pendingPurchase:
            Pair<HashMap<String, Any?>, TaskCompletionSource<Purchase>>? = null

    // 1. Mutex an toàn cho coroutine
    private val mutex = Mutex()

    // 2. Tracking cancellationSource
    private val cancellationSources = mutableListOf<CancellationTokenSource>()

    // 3. Tracking mọi coroutine Job
    private val launchedJobs = mutableListOf<Job>()

    /**
     * Turns the callback-based startConnection into a suspended coroutine. It resumes with the
     * manager's own billingClient on OK, or with an exception otherwise.
     */
    private class BillingSetupListener(
        private val continuation: Continuation<BillingClient>,
        private val manager: PlayBillingManager
    ) : BillingClientStateListener {
        // A continuation may be resumed only once, and a second resume throws
        // IllegalStateException. This flag makes any later onBillingSetupFinished call only log.
        var isSetupHandled = false

        // Only logs. Nothing is resumed here, so the waiting connect stays suspended until
        // onBillingSetupFinished arrives. A later connectBillingClient sees isReady false and
        // starts a new connection.
        override fun onBillingServiceDisconnected() {
            SdkLogger.warning(SdkLogger.LogType.PAYMENT, "Billing service disconnected")
        }

        override fun onBillingSetupFinished(billingResult: BillingResult) {
            SdkLogger.debug(SdkLogger.LogType.PAYMENT, "Billing setup finished: $billingResult")
            if (!isSetupHandled) {
                isSetupHandled = true

                // Resumes with the same instance held by the manager, so callers and the readiness
                // check share one connection.
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    continuation.resume(manager.billingClient)
                } else {
                    // Every non-OK setup code becomes the same not-signed-in message; the raw
                    // response code appears only in the log.
                    val errorMsg = ErrorInfo(ErrorCode.NOT_SIGN_IN_GOOGLE_PLAY_CODE).buildMessage()
                    SdkLogger.error(
                        SdkLogger.LogType.PAYMENT,
                        "Billing setup failed, error code: ${billingResult.responseCode}"
                    )
                    continuation.resumeWithException(Exception(errorMsg))
                }
            }
        }
    }

    /**
     * Binds each new task to its own CancellationTokenSource. Cancelling that token marks the task
     * cancelled if it is still incomplete. The list keeps growing with every call until endSession
     * clears it.
     */
    private fun <T> createTaskSource(): TaskCompletionSource<T> {
        val cancellationSource = CancellationTokenSource()
        val taskSource = TaskCompletionSource<T>(cancellationSource.token)
        cancellationSources.add(cancellationSource)
        return taskSource
    }

    /**
     * Cancels the tokens first, so outstanding tasks end as cancelled. It then stops the running
     * coroutines and finally closes the client connection.
     */
    override fun endSession() {
        super.endSession()

        cancellationSources.forEach { it.cancel() }
        cancellationSources.clear()

        launchedJobs.forEach { it.cancel() }
        launchedJobs.clear()

        billingClient.endConnection()
    }

    /**
     * Runs on the IO dispatcher under the mutex, so only one startConnection can be in flight. A
     * caller that waits on the lock finds isReady true and takes the fast path.
     */
    private fun connectBillingClient(): Task<BillingClient> {
        val taskSource = createTaskSource<BillingClient>()

        val job = CoroutineScope(Dispatchers.IO).launch {
            mutex.withLock {
                if (billingClient.isReady) {
                    SdkLogger.debug(SdkLogger.LogType.PAYMENT, "Billing client is ready")
                    taskSource.setResult(billingClient)
                } else {
                    try {
                        // suspendCoroutine suspends until BillingSetupListener resumes it. A
                        // resumeWithException is rethrown here and caught below.
                        val client = suspendCoroutine { cont ->
                            billingClient.startConnection(BillingSetupListener(cont, this@PlayBillingManager))
                        }
                        taskSource.setResult(client)
                    } catch (e: Exception) {
                        // The failure reaches every caller through the failure listener on the
                        // returned task.
                        ErrorReporter.report(e)
                        taskSource.setException(e)
                    }
                }
            }
        }

        // The job is recorded so that endSession can cancel a connect that is still waiting.
        launchedJobs.add(job)
        return taskSource.task
    }

    /**
     * Requests every id as an INAPP product and flattens each result into SkuDetails. Unlike
     * queryProductDetails, a non-OK response does not fail the task.
     */
    override fun querySkuDetails(items: List<String>): Task<List<SkuDetails>> {
        val taskSource = createTaskSource<List<SkuDetails>>()

        connectBillingClient().addOnSuccessListener { client ->
            val productDetailsList = items.map { item ->
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(item)
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build()
            }

            val params = QueryProductDetailsParams.newBuilder()
                .setProductList(productDetailsList)
                .build()

            client.queryProductDetailsAsync(params) { billingResult, productDetailsList ->
                val skuDetailsList = mutableListOf<SkuDetails>()
                // On any response code other than OK, the list stays empty and the task still
                // succeeds. The report functions then have nothing to send.
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    for (productDetails in productDetailsList) {
                        // Prices come only from the one-time offer. Without one, price and
                        // currency become "" and priceMicros becomes "0". With an offer,
                        // priceAmountMicros 25000000 becomes "25000000".
                        skuDetailsList.add(
                            SkuDetails(
                                sku = productDetails.productId,
                                type = productDetails.productType,
                                price = productDetails.oneTimePurchaseOfferDetails?.formattedPrice ?: "",
                                priceMicros = (productDetails.oneTimePurchaseOfferDetails?.priceAmountMicros ?: 0L).toString(),
                                currency = productDetails.oneTimePurchaseOfferDetails?.priceCurrencyCode ?: "",
                                title = productDetails.title,
                                description = productDetails.description
                            )
                        )
                    }
                }
                // Calling setResult on a task that is already complete, for example one cancelled
                // through its token, throws IllegalStateException. This check skips that case.
                if (!taskSource.task.isComplete) {
                    taskSource.setResult(skuDetailsList)
                }
            }
        }.addOnFailureListener { e ->
            taskSource.setException(e)
        }

        return taskSource.task
    }

    /**
     * Handles the outcome of a purchase flow. When pendingPurchase is set, the result is matched
     * to that pair; otherwise any purchases delivered are only acknowledged.
     */
    private fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        if (pendingPurchase != null) {
            val (itemInfo, completionSource) = pendingPurchase!!
            // Map values are turned into strings with toString, so the Long order id becomes its
            // decimal text and a missing key becomes "null".
            val itemID = itemInfo["item_id"].toString()
            val gameOrderId = itemInfo["order_id"].toString()
            SdkLogger.debug(SdkLogger.LogType.PAYMENT, "Processing payment for item: $itemID, responseCode: ${billingResult.responseCode}")
            // The branches are checked in order. USER_CANCELED, ITEM_ALREADY_OWNED and ERROR are
            // tested before the purchase list. Any other code with a null or empty list ends in
            // the not-found branch; any other code with a non-empty list reaches acknowledgement.
            when {
                billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED -> {
                    // The analytics lookup runs asynchronously. The pending task fails right away
                    // and does not wait for the report.
                    querySkuDetails(listOf(itemID)).addOnSuccessListener { skuDetailsList ->
                        reportCanceledItems(gameOrderId, skuDetailsList)
                    }
                    SdkLogger.warning(SdkLogger.LogType.PAYMENT, "Payment cancelled for item: $itemID")
                    completionSource.setException(Exception(ErrorInfo(ErrorCode.PAYMENT_CANCEL_CODE).buildMessage()))
                    pendingPurchase = null
                }

                billingResult.responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                    querySkuDetails(listOf(itemID)).addOnSuccessListener { skuDetailsList ->
                        reportAlreadyOwnedItems(gameOrderId, skuDetailsList)
                    }
                    SdkLogger.error(SdkLogger.LogType.PAYMENT, "Payment failed for item: $itemID, item already owned")
                    // ITEM_ALREADY_OWNED is reported to the caller as the HAS_SUBSCRIPTION error
                    // code.
                    completionSource.setException(Exception(ErrorInfo(ErrorCode.HAS_SUBSCRIPTION_CODE).buildMessage()))
                    pendingPurchase = null
                }

                billingResult.responseCode == BillingClient.BillingResponseCode.ERROR -> {
                    querySkuDetails(listOf(itemID)).addOnSuccessListener { skuDetailsList ->
                        reportBillingErrorItems(gameOrderId, skuDetailsList)
                    }
                    SdkLogger.error(SdkLogger.LogType.PAYMENT, "Payment failed for item: $itemID, billing error")
                    completionSource.setException(Exception(ErrorInfo(ErrorCode.PURCHASE_FAILED_WITH_BILLING_ERROR_CODE).buildMessage()))
                    pendingPurchase = null
                }

                purchases.isNullOrEmpty() -> {
                    querySkuDetails(listOf(itemID)).addOnSuccessListener { skuDetailsList ->
                        reportNotFoundItems(gameOrderId, skuDetailsList)
                    }
                    SdkLogger.error(SdkLogger.LogType.PAYMENT, "Payment failed for item: $itemID, no purchases found")
                    completionSource.setException(Exception(ErrorInfo(ErrorCode.ITEM_NOT_FOUND_PURCHASE_ITEM_FROM_STORE_CODE).buildMessage()))
                    pendingPurchase = null
                }

                else -> {
                    // Call API acknowledge tất cả purchases nếu chưa acknowledge
                    acknowledgeAll(purchases)
                        .addSuccessListener { result ->
                            val purchase = result as? Purchase
                            // Only a purchase whose products include the pending item id completes
                            // the task. pendingPurchase is read again when the callback runs, so
                            // the pair used is whichever one is stored at that moment.
                            if (purchase != null) {
                                pendingPurchase
                                    ?.takeIf { purchase.products?.contains(itemID) == true }
                                    ?.second
                                    ?.let { taskSource ->
                                        querySkuDetails(purchase.products).addOnSuccessListener {
                                            // The success report uses the store's order id from
                                            // the purchase, not the game order id the other
                                            // reports use.
                                            reportSucceededItems(purchase, it)
                                        }
                                        SdkLogger.info(SdkLogger.LogType.PAYMENT, "Payment successful for item: $itemID")
                                        taskSource.setResult(purchase)
                                        pendingPurchase = null
                                    }
                            }
                        }
                        .addFailureListener { _, exception ->
                            val acknowledgeException = exception as? AcknowledgeException
                            // Only an AcknowledgeException carries the purchase needed to match
                            // the item. Other exception types, and failures for other items, leave
                            // the pending task as it is.
                            if (acknowledgeException != null) {
                                pendingPurchase
                                    ?.takeIf { acknowledgeException.purchase?.products?.contains(itemID) == true }
                                    ?.second
                                    ?.let { taskSource ->
                                        SdkLogger.error(
                                            SdkLogger.LogType.PAYMENT,
                                            "Acknowledge failed for item: $itemID, error: ${exception.message}",
                                            exception
                                        )
                                        taskSource.setException(acknowledgeException)
                                        pendingPurchase = null
                                    }
                            }
                        }
                }
            }
        } else if (!purchases.isNullOrEmpty()) {
            // This path covers purchases delivered while no launch is pending; they are only
            // logged and acknowledged. If no purchase lists any product, the name string stays
            // blank and is logged as null.
            var itemNames: String? = ""
            for (purchase in purchases) {
                itemNames += purchase.products.joinToString(separator = "") { "$it " }.trim()
            }
            itemNames = itemNames?.ifBlank { null }
            SdkLogger.debug(SdkLogger.LogType.PAYMENT, "Processing other payment: $itemNames, responseCode: ${billingResult.responseCode}")

            // The returned aggregate task is not observed, so this acknowledgement completes
            // without any caller waiting on it.
            acknowledgeAll(purchases)
        }
    }

    /**
     * First looks for an owned INAPP purchase of the item. If one exists, the task fails with a
     * PurchaseException that carries that purchase. Only otherwise does it look up the product
     * details needed by launchPurchase.
     */
    override fun checkItemInStore(paymentInfo: PaymentInfo): Task<ProductDetails> {
        SdkLogger.debug(SdkLogger.LogType.PAYMENT, "Starting item check in store for: ${paymentInfo.itemID}")
        val taskSource = createTaskSource<ProductDetails>()

        queryPurchases().addOnSuccessListener { purchases ->
            SdkLogger.debug(SdkLogger.LogType.PAYMENT, "Completed item check in store for: ${paymentInfo.itemID}")

            // Per the Task type, purchases may be null; a null list counts the same as no match.
            val purchase = purchases?.firstOrNull { purchase ->
                purchase.products.contains(paymentInfo.itemID)
            }

            if (purchase != null) {
                val errorMsg = ErrorInfo(ErrorCode.ITEM_IS_VERIFYING_CODE).buildMessage()
                taskSource.setException(PurchaseException(errorMsg, purchase))
            } else {
                queryProductDetails(listOf(paymentInfo.itemID)).addOnSuccessListener { skuDetailsList ->
                    val productDetails = skuDetailsList?.find { it.productId == paymentInfo.itemID }
                    if (productDetails != null) {
                        taskSource.setResult(productDetails)

                    } else {
                        taskSource.setException(Exception(ErrorInfo(ErrorCode.ITEM_NOT_FOUND_CHECK_ITEM_FROM_STORE_CODE).buildMessage()))
                    }
                }.addOnFailureListener { e ->
                    taskSource.setException(e)
                }
            }
        }.addOnFailureListener { e ->
            taskSource.setException(e)
        }

        return taskSource.task
    }

    /**
     * pendingPurchase is stored before the flow starts so that onPurchasesUpdated can find it. It
     * replaces any earlier pair, and that earlier task is then no longer reachable from
     * onPurchasesUpdated.
     */
    override fun launchPurchase(
        productDetails: ProductDetails,
        paymentInfo: PaymentInfo,
        gameOrderId: Long
    ): Task<Purchase> {
        val taskSource = createTaskSource<Purchase>()

        pendingPurchase = hashMapOf<String, Any?>(
            "item_id" to paymentInfo.itemID,
            "order_id" to gameOrderId
        ) to taskSource

        // Without a current activity, no flow is launched and the task stays incomplete until
        // endSession cancels its token.
        PassSdk.getInstance().getActivityTracker().getCurrentActivity()?.let { activity ->
            connectBillingClient().addOnSuccessListener { client ->
                val productDetailsParams = listOf(
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetails)
                        .build()
                )

                // The game order id, written as a decimal string, goes into the account identifier
                // field. acknowledgePurchase later reads that field back from
                // purchase.accountIdentifiers and rejects a purchase whose value is empty.
                val billingFlowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(productDetailsParams)
                    .setObfuscatedAccountId(gameOrderId.toString())

                // The profile field is set only when both keys are non-empty; otherwise it is left
                // unset.
                if (StringUtils.isNotEmpty(paymentInfo.clientKey) && StringUtils.isNotEmpty(paymentInfo.secretKey)) {
                    billingFlowParams.setObfuscatedProfileId("client")
                }
                // The outcome of the flow arrives later through the client listener, that is,
                // onPurchasesUpdated, and not through this call.
                client.launchBillingFlow(activity, billingFlowParams.build())
            }.addOnFailureListener { e ->
                taskSource.setException(e)
            }
        }

        return taskSource.task
    }

    /**
     * Runs the same INAPP query as querySkuDetails but returns the library's ProductDetails. A
     * non-OK response fails the task with a network error.
     */
    private fun queryProductDetails(skuList: List<String>): Task<List<ProductDetails>> {
        SdkLogger.debug(SdkLogger.LogType.PAYMENT, "Starting query for product details: $skuList")
        val taskSource = createTaskSource<List<ProductDetails>>()

        connectBillingClient().addOnSuccessListener { client ->
            val productDetailsList = skuList.map { sku ->
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(sku)
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build()
            }

            val queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                    .setProductList(productDetailsList)
                    .build()

            client.queryProductDetailsAsync(queryProductDetailsParams) { billingResult, productDetailsResult ->
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    SdkLogger.info(SdkLogger.LogType.PAYMENT, "Query product details completed successfully: $productDetailsResult")
                    taskSource.setResult(productDetailsResult)
                } else {
                    SdkLogger.error(SdkLogger.LogType.PAYMENT, "Query product details failed for items: $skuList, error code: ${billingResult.responseCode}")
                    taskSource.setException(Exception(ErrorInfo(ErrorCode.NETWORK_ERROR_CODE, ApiType.QueryProductDetail).buildMessage()))
                }
            }
        }.addOnFailureListener { e ->
            SdkLogger.error(SdkLogger.LogType.PAYMENT, "Query product details failed for items: $skuList, error: ${e.message}", e)
            taskSource.setException(e)
        }

        return taskSource.task
    }

    /**
     * Lists the owned INAPP purchases. A non-OK response fails the task with a network error
     * tagged QueryInventory.
     */
    override fun queryPurchases(): Task<List<Purchase>?> {
        SdkLogger.debug(SdkLogger.LogType.PAYMENT, "Starting query for purchases")
        val taskSource = createTaskSource<List<Purchase>?>()

        connectBillingClient().addOnSuccessListener { client ->
            val queryPurchasesParams = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build()

            client.queryPurchasesAsync(queryPurchasesParams) { billingResult, purchases ->
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    SdkLogger.info(SdkLogger.LogType.PAYMENT, "Query purchases completed, found: ${purchases.size} items")
                    taskSource.setResult(purchases)
                } else {
                    SdkLogger.error(SdkLogger.LogType.PAYMENT, "Query purchases failed, error code: ${billingResult.responseCode}")
                    taskSource.setException(Exception(ErrorInfo(ErrorCode.NETWORK_ERROR_CODE, ApiType.QueryInventory).buildMessage()))
                }
            }
        }.addOnFailureListener { e ->
            SdkLogger.error(SdkLogger.LogType.PAYMENT, "Query purchases failed, error: ${e.message}", e)
            taskSource.setException(e)
        }

        return taskSource.task
    }

    /**
     * Checks run in order: empty account id, then state other than PURCHASED (for example
     * PENDING), then already acknowledged, then a network acknowledge. Every failure is an
     * AcknowledgeException holding the purchase, which lets onPurchasesUpdated match it to the
     * pending item.
     */
    override fun acknowledgePurchase(purchase: Purchase): Task<Purchase?> {
        val taskSource = createTaskSource<Purchase?>()
        SdkLogger.debug(SdkLogger.LogType.PAYMENT, "Starting acknowledge for purchase: ${purchase.products}")

        when {
            // launchPurchase writes the game order id into this field. A purchase without it fails
            // with WRONG_DATA and is never acknowledged.
            StringUtils.isEmpty(purchase.accountIdentifiers?.obfuscatedAccountId) -> {
                val sku = purchase.products
                val errorDetail = StringUtils.transform(purchase.orderId) { "OrderId empty" }
                    ?: "itemId empty"
                SdkLogger.error(
                    SdkLogger.LogType.PAYMENT,
                    "Acknowledge failed for purchase: $sku, error: $errorDetail"
                )
                val errorMsg = ErrorInfo(ErrorCode.WRONG_DATA_CODE).buildMessage()
                taskSource.setException(AcknowledgeException(errorMsg, purchase))
            }

            purchase.purchaseState != Purchase.PurchaseState.PURCHASED -> {
                SdkLogger.error(SdkLogger.LogType.PAYMENT, "Acknowledge failed for purchase: ${purchase.products}, error: Purchase not PURCHASED")
                val errorMsg = ErrorInfo(ErrorCode.PRODUCT_IS_PENDING_CODE).buildMessage()
                taskSource.setException(AcknowledgeException(errorMsg, purchase))
            }

            // A purchase that is already acknowledged succeeds without contacting the service.
            purchase.isAcknowledged -> {
                SdkLogger.info(SdkLogger.LogType.PAYMENT, "Acknowledge completed successfully for purchase: ${purchase.products}")
                taskSource.setResult(purchase)
            }

            else -> {
                connectBillingClient().addOnSuccessListener { client ->
                    client.acknowledgePurchase(
                        AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.purchaseToken)
                            .build()
                    ) { billingResult ->
                        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                            SdkLogger.info(SdkLogger.LogType.PAYMENT, "Acknowledge completed successfully for purchase: ${purchase.products}")
                            taskSource.setResult(purchase)
                        } else {
                            SdkLogger.error(SdkLogger.LogType.PAYMENT, "Acknowledge failed for purchase: ${purchase.products}, error: ${billingResult.debugMessage}, code: ${billingResult.responseCode}")
                            taskSource.setException(AcknowledgeException(billingResult.debugMessage, purchase))
                        }
                    }
                }.addOnFailureListener { e ->
                    SdkLogger.error(SdkLogger.LogType.PAYMENT, "Acknowledge failed for purchase: ${purchase.products}, error: ${e.message}", e)
                    taskSource.setException(AcknowledgeException(e.message, purchase))
                }
            }
        }
        return taskSource.task
    }

    /**
     * Starts one acknowledgePurchase per purchase and adds each task to a
     * MultipleTaskCompletionSource that is constructed with the purchase count.
     */
    override fun acknowledgeAll(purchases: List<Purchase>): MultipleTaskCompletionSource {
        val multiTask = MultipleTaskCompletionSource(purchases.size)

        purchases.forEach { purchase ->
            multiTask.addTask(acknowledgePurchase(purchase))
        }

        return multiTask
    }

    /**
     * Consumes by purchase token. OK and ITEM_ALREADY_OWNED both count as success; any other code
     * fails the task with a network error tagged Consume.
     */
    override fun consumePurchase(
        gameOrderId: String?,
        purchaseToken: String
    ): Task<Boolean> {
        SdkLogger.debug(SdkLogger.LogType.PAYMENT, "Starting consumption for purchaseToken: $purchaseToken")
        val taskSource = createTaskSource<Boolean>()

        connectBillingClient()
            .addOnSuccessListener { client ->
                client.consumeAsync(
                    ConsumeParams.newBuilder()
                        .setPurchaseToken(purchaseToken).build()
                ) { billingResult, _ ->

                    when {
                        billingResult.responseCode == BillingClient.BillingResponseCode.OK ||
                                billingResult.responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                            SdkLogger.info(SdkLogger.LogType.PAYMENT, "Consumption completed successfully for purchaseToken: $purchaseToken")
                            taskSource.setResult(true)
                        }

                        else -> {
                            SdkLogger.error(SdkLogger.LogType.PAYMENT, "Consumption failed for purchaseToken: $purchaseToken, error: ${billingResult.debugMessage}, code: ${billingResult.responseCode}")
                            // On ITEM_NOT_OWNED with a gameOrderId, a background check runs. If no
                            // owned purchase lists gameOrderId among its products, the receipt
                            // found by findByItemId(gameOrderId) is removed from the store under
                            // the given key.
                            if (billingResult.responseCode == BillingClient.BillingResponseCode.ITEM_NOT_OWNED
                                && gameOrderId != null
                            ) {
                                // This coroutine is not added to launchedJobs, so endSession does
                                // not cancel it. The queryPurchases task it starts is still
                                // tracked.
                                CoroutineScope(Dispatchers.IO).launch {
                                    queryPurchases().addOnSuccessListener { purchases: List<Purchase>? ->
                                        val existReceipt =
                                            purchases?.find { purchaseItem: Purchase ->
                                                purchaseItem.products.contains(gameOrderId)
                                            }
                                        if (existReceipt == null) {
                                            val receipt =
                                                stackReceiptInfo.findByItemId(gameOrderId)
                                            if (receipt != null) {
                                                stackReceiptInfo.removeReceipt("gtPendingReceipt", receipt)
                                            }
                                        }
                                    }
                                }
                            }
                            // The task fails at once, whatever the outcome of the background
                            // receipt check.
                            taskSource.setException(
                                Exception(
                                    ErrorInfo(
                                        ErrorCode.NETWORK_ERROR_CODE,
                                        ApiType.Consume
                                    ).buildMessage()
                                )
                            )
                        }
                    }
                }
            }
            .addOnFailureListener { e ->
                SdkLogger.error(SdkLogger.LogType.PAYMENT, "Consumption failed for purchaseToken: $purchaseToken, error: ${e.message}", e)
                taskSource.setException(e)
            }

        return taskSource.task
    }

    /**
     * Returns the first INAPP purchase whose orderId and developerPayload are both empty, or null
     * if none matches. The billingResult is not checked, so the task always succeeds once the
     * client connects.
     */
    override fun restorePurchase(): Task<Purchase?> {
        val taskSource = createTaskSource<Purchase?>()

        connectBillingClient()
            .addOnSuccessListener { client ->
                client.queryPurchasesAsync(
                    QueryPurchasesParams.newBuilder().setProductType(
                        BillingClient.ProductType.INAPP
                    ).build()
                ) { billingResult, purchases ->
                    val purchase: Purchase? = purchases.find {
                        StringUtils.isEmpty(it.orderId) && StringUtils.isEmpty(it.developerPayload)
                    }

                    taskSource.setResult(purchase)
                }
            }
            .addOnFailureListener { e ->
                taskSource.setException(e)
            }

        return taskSource.task
    }

    /**
     * Sends one CANCELED analytics event per SKU, tagged with the game order id. The !! throws if
     * the list is null.
     */
    private fun reportCanceledItems(orderId: String, skuDetailsList: List<SkuDetails>?){
        skuDetailsList!!.forEach { skuDetails ->
            VGSDKAnalytics.iapPurchasedStatusItem(
                skuDetails.sku ?:"",
                skuDetails.price ?:"",
                skuDetails.currency ?:"",
                orderId,
                IAPStatus.CANCELED)
        }
    }

    /**
     * Sends one SUCCESS event per SKU, tagged with the purchase's own orderId, or "" when that is
     * null.
     */
    private fun reportSucceededItems(purchase: Purchase, skuDetailsList: List<SkuDetails>?){
        skuDetailsList!!.forEach { skuDetails ->
            VGSDKAnalytics.iapPurchasedStatusItem(
                skuDetails.sku ?:"",
                skuDetails.price ?:"",
                skuDetails.currency ?:"",
                purchase.orderId ?:"",
                IAPStatus.SUCCESS)
        }
    }

    /**
     * Sends one FAILED event per SKU for a flow that returned no purchases, tagged with the game
     * order id.
     */
    private fun reportNotFoundItems(orderId: String, skuDetailsList: List<SkuDetails>?){
        skuDetailsList!!.forEach { skuDetails ->
            VGSDKAnalytics.iapPurchasedStatusItem(
                skuDetails.sku ?:"",
                skuDetails.price ?:"",
                skuDetails.currency ?:"",
                orderId,
                IAPStatus.FAILED)
        }
    }

    /**
     * Sends one FAILED event per SKU for an item the store reported as already owned.
     */
    private fun reportAlreadyOwnedItems(orderId:String, skuDetailsList: List<SkuDetails>?){
        skuDetailsList!!.forEach { skuDetails ->
            VGSDKAnalytics.iapPurchasedStatusItem(
                skuDetails.sku ?:"",
                skuDetails.price ?:"",
                skuDetails.currency ?:"",
                orderId,
                IAPStatus.FAILED)
        }
    }

    /**
     * Sends one FAILED event per SKU after the billing ERROR response code.
     */
    private fun reportBillingErrorItems(orderId: String, skuDetailsList: List<SkuDetails>?){
        skuDetailsList!!.forEach { skuDetails ->
            VGSDKAnalytics.iapPurchasedStatusItem(
                skuDetails.sku ?:"",
                skuDetails.price ?:"",
                skuDetails.currency ?:"",
                orderId,
                IAPStatus.FAILED)
        }
    }
}
