/*
 * Drives Google Play purchases from product lookup to receipt verification and consumption, and
 * resumes purchases left unfinished earlier. startPayment chains payment validation, product
 * lookup, order creation, the billing flow, analytics tracking and one verify-then-consume step
 * per product, passing each stage's result through a Task until a TaskCompletionSource the caller
 * observes is completed. A receipt store shared by verifyReceipt, consumeReceipt,
 * handlePurchaseError and onPurchaseResult records each receipt's state, so a purchase that
 * reappears is consumed again, left alone or re-verified according to that state. attachLifecycle
 * must run before the lifecycle property is read, and onStart's recovery pass waits until the game
 * config carries boot info.
 */
package vng.com.sdk.internal

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import vng.com.sdk.VGSDKAnalytics
import vng.com.sdk.core.data.models.PaymentInfo
import vng.com.sdk.core.data.models.RewardInfo
import vng.com.sdk.core.data.models.SkuDetails
import vng.com.sdk.core.data.models.TrackingType
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.data.models.ReceiptInfo
import vng.com.sdk.internal.core.helper.PassLifecycleListener
import vng.com.sdk.internal.core.helper.SdkLogger
import vng.com.sdk.internal.core.helper.SdkLogger.LogType
import vng.com.sdk.internal.core.helper.lib352.NativeCodec

/**
 * Service class: responsible for processing purchase logic, verifying receipts,
 * purchase tokens, consuming tokens, and providing purchase information.
 */
class PaService @Inject constructor(
    private val googlePayment: BillingProviderBase,
    private val retryReceipt: ReceiptRetryManager,
    private val passPayment: ApiKeyProvider,
    private val gameInfo: GameInfo,
    private val stackReceiptInfo: ReceiptStore,
    private val gameConfig: ConfigProvider<GameConfig>,
) : PassLifecycleListener(),
    LifecycleOwner {

    /**
     * Set only by attachLifecycle and null until then.
     */
    private var attachedLifecycle: Lifecycle? = null
    /**
     * Reading lifecycle before attachLifecycle throws the LIFECYCLE_NOT_NULL PassException instead
     * of returning null, so every LifecycleOwner use depends on the attach call coming first.
     */
    override val lifecycle: Lifecycle
        get() = attachedLifecycle
            ?: throw PassException.factory.create(PassExceptionType.LIFECYCLE_NOT_NULL)

    /**
     * Every source made by createTaskSource is appended here, and only onDestroy cancels and
     * empties the list; a successful one-product payment adds five: message, final, order,
     * purchase and verify.
     */
    private val cancellationSources = arrayListOf<CancellationTokenSource>()
    /**
     * A default MutableSharedFlow has no replay and no buffer, so a value emitted while nobody
     * collects retryFlow is not kept for later subscribers.
     */
    private val retrySignal = MutableSharedFlow<Boolean>()
    /**
     * onVerifyComplete hands true to emitIfSubscribed for this flow after each successful
     * verification, retries included; failed verifications emit nothing.
     */
    val retryFlow: SharedFlow<Boolean> = retrySignal.asSharedFlow()

    /**
     * Makes this service, the billing provider and the receipt retry manager observers of one
     * lifecycle and forwards it to passPayment, so all four follow the same host.
     */
    fun attachLifecycle(lifecycle: Lifecycle) {
        // Stored before any addObserver call because a lifecycle that is already started delivers
        // the catch-up events, onStart included, to a new observer inside addObserver, and those
        // callbacks may read lifecycle.
        this.attachedLifecycle = lifecycle
        lifecycle.addObserver(observer())
        lifecycle.addObserver(googlePayment.observer())
        lifecycle.addObserver(retryReceipt.observer())
        passPayment.attachLifecycle(lifecycle)
    }

    /**
     * Startup recovery: once the game config is loaded and has boot info, stored receipts are
     * retried and purchases still held by Google Play are checked again.
     */
    override fun onStart() {
        super.onStart()
        // The afterInit lambda returns true only when bootInfoValue is present and the recovery
        // coroutine has been launched; without boot info nothing is retried and it returns false.
        observeDataStore(gameConfig, DataStoreObserver(afterInit = { c ->
            if (c.bootInfoValue != null) {
                // A new Main scope that is not tied to the attached lifecycle.
                CoroutineScope(Dispatchers.Main).launch {
                    // retryPendingReceipt is called first in the coroutine; the product query and
                    // the purchase lookup start after it.
                    retryReceipt.retryPendingReceipt()
                    googlePayment.queryProducts()
                        .addOnSuccessListener { productList ->
                            googlePayment.findPurchases(productList).onResult {
                                // Results from findPurchases go to onPurchaseResult, which ignores
                                // anything that is not a Purchase.
                                onPurchaseResult(it)
                            }
                        }
                }
                true
            } else {
                false
            }
        }), false)

    }

    /**
     * Releases passPayment and cancels the token sources gathered by createTaskSource; the
     * coroutines launched on Main and the receipt store are left as they are.
     */
    override fun onDestroy() {
        super.onDestroy()
        passPayment.onDestroy()
        // Cancel all pending tasks
        cancellationSources.forEach { it.cancel() }
        // Emptying the list after cancelling keeps a later onDestroy from cancelling the same
        // sources again.
        cancellationSources.clear()

    }

    /**
     * Collects every batch the retry manager emits on receiptsFlow and verifies each receipt in it
     * as a retry. Each call starts a separate collector on a new Main scope, and nothing here
     * cancels it.
     */
    private fun launchRetryObserver() {
        CoroutineScope(Dispatchers.Main).launch {

            // The replay cache size is how many batches a new collector receives as soon as it
            // subscribes.
            SdkLogger.log(
                LogType.PAYMENT,
                "Observing retry, cache size: ${retryReceipt.receiptsFlow.replayCache.size}"
            )
            retryReceipt.receiptsFlow.collect { receiptItems ->
                SdkLogger.log(
                    LogType.PAYMENT,
                    "Retrying ${receiptItems.size} receipt(s): $receiptItems"
                )
                // Each receipt is verified on its own and the returned task is not observed here;
                // outcomes show up only through the receipt store, retrySignal and the retry
                // manager.
                receiptItems.forEach { receiptInfo ->
                    verifyReceipt(receiptInfo, isRetry = true)
                }
            }
        }
    }
    // The names that PassSdk and PaymentViewModel call these by.
    fun bindLifecycle(lifecycle: Lifecycle) = attachLifecycle(lifecycle)

    /**
     * Starts the retry collector through retryOpenApp.
     */
    fun connect() = retryOpenApp()

    /**
     * Alias for startPayment.
     */
    fun pay(info: PaymentInfo): MultipleTaskCompletionSource = startPayment(info)

    /**
     * Alias for fetchSkuDetails.
     */
    fun querySkus(items: List<String>): Task<List<SkuDetails>> = fetchSkuDetails(items)

    /**
     * Calling this more than once runs several collectors on the same flow, so each emitted
     * receipt is then verified once per collector.
     */
    fun retryOpenApp() {
        SdkLogger.log(LogType.PAYMENT, "Starting retry for openApp")
        launchRetryObserver()
    }

    /**
     * Creates a fresh TaskCompletionSource for one async step and records a new
     * CancellationTokenSource in cancellationSources for onDestroy.
     */
    private fun <T> createTaskSource(): TaskCompletionSource<T> {
        val tokenSource = CancellationTokenSource()
        val taskSource = TaskCompletionSource<T>()
        cancellationSources.add(tokenSource)
        return taskSource
    }

    /**
     * Start a payment flow
     *
     * @param info Information about the item to purchase
     * @return MultipleTaskCompletionSource tracking the message task and the final result task
     */
    fun startPayment(info: PaymentInfo): MultipleTaskCompletionSource {
        // The steps run asynchronously: validate and look up the product, create an order, launch
        // billing, track analytics, then verify and consume.
        SdkLogger.log(LogType.PAYMENT, "Starting payment for item: ${info.itemID}")

        // Sized for exactly two tasks: the message task, completed early with an empty string on
        // the normal path or with the error text when a failed purchase is resumed, and the final
        // Boolean result.
        val taskManager = MultipleTaskCompletionSource(2)
        val messageSource = createTaskSource<String>()
        val finalResultSource = createTaskSource<Boolean>()

        taskManager.addTask(messageSource.task)
        taskManager.addTask(finalResultSource.task)

        // Fails when passPayment.validatePayment fails, and then the Google product query is never
        // made.
        val productDetailsTask = queryProductDetails(info)

        // Only a failed validation or product lookup reaches handlePurchaseError; later failures
        // go through reportOrderFailure, reportPaymentFailure or onPaymentResult.
        productDetailsTask.addOnSuccessListener { productDetails ->
            onProductDetails(
                messageSource,
                info,
                finalResultSource,
                productDetails
            )
        }.addOnFailureListener { error ->
            handlePurchaseError(
                messageSource,
                info,
                finalResultSource,
                error
            )
        }

        // Returned at once; callers follow progress through the two added tasks.
        return taskManager
    }

    /**
     * Passes the provider's purchase query through unchanged; claimReward makes the same call.
     */
    fun queryPurchases(): Task<Purchase> {
        return googlePayment.queryPurchase()
    }

    /**
     * Returns true when the store's isAllEmpty reports false, that is, while at least one receipt
     * is still held.
     */
    fun hasNoPendingReceipts(): Boolean {
        return !stackReceiptInfo.isAllEmpty()
    }

    /**
     * The message task completes as soon as product details arrive, before any order exists, so
     * the caller's first signal comes while the purchase is still running.
     */
    private fun onProductDetails(
        messageSource: TaskCompletionSource<String>,
        info: PaymentInfo,
        finalResultSource: TaskCompletionSource<Boolean>,
        productDetails: ProductDetails
    ) {
        // Add message result
        messageSource.setResult("")

        // Create order for purchase
        val order = createOrder(productDetails, info)

        // The order ID from passPayment goes into the billing flow; if order creation fails, the
        // final task fails and billing never starts.
        order.addOnSuccessListener { orderId ->
            startPurchaseFlow(
                productDetails,
                info,
                finalResultSource,
                orderId
            )
        }.addOnFailureListener { error ->
            reportOrderFailure(info, finalResultSource, error)
        }
    }

    /**
     * Launches billing with the order ID and sends the resulting Purchase to verification; a
     * billing failure is logged once in launchPurchase and again by reportPaymentFailure, which
     * fails the final task.
     */
    private fun startPurchaseFlow(
        productDetails: ProductDetails,
        info: PaymentInfo,
        finalResultSource: TaskCompletionSource<Boolean>,
        orderId: Long
    ) {
        val purchaseTask = launchPurchase(productDetails, info, orderId)
        purchaseTask.addOnSuccessListener { purchase ->
            onPurchaseReceived(info, finalResultSource, purchase)
        }.addOnFailureListener { error ->
            reportPaymentFailure(info, finalResultSource, error)
        }
    }

    /**
     * Verifies every product of the purchase as one batch and maps the combined outcome onto the
     * final task.
     */
    private fun onPurchaseReceived(
        info: PaymentInfo,
        finalResultSource: TaskCompletionSource<Boolean>,
        purchase: Purchase
    ) {
        // isRetry stays false, since this purchase was made in the current flow.
        val onVerifyTask = buildReceiptBatch(info, purchase)
        onVerifyTask.addCompleteListener { success, message ->
            onPaymentResult(info, finalResultSource, success, message)
        }
    }

    /**
     * On failure only the message string reaches the caller, wrapped in a plain Exception, so the
     * original exception type is not passed on.
     */
    private fun onPaymentResult(
        info: PaymentInfo,
        finalResultSource: TaskCompletionSource<Boolean>,
        isSuccess: Boolean,
        message: String
    ) {
        if (isSuccess) {
            SdkLogger.logInfo(
                LogType.PAYMENT,
                "Payment completed successfully for item: ${info.itemID}"
            )
            // setResult throws if the task is already complete, unlike trySetResult, so this
            // relies on nothing else having completed finalResultSource.
            finalResultSource.setResult(true)
        } else {
            SdkLogger.log(
                LogType.PAYMENT,
                "Payment failed for item: ${info.itemID}, error: $message"
            )
            finalResultSource.setException(Exception(message))
        }
    }

    /**
     * Logs and fails the given task with the original exception when consuming the receipt of a
     * ReceiptVerificationException fails.
     */
    private fun reportConsumeFailure(
        info: PaymentInfo,
        finalResultSource: TaskCompletionSource<*>,
        error: Exception
    ) {
        SdkLogger.log(
            LogType.PAYMENT,
            "Consumption failed for item: ${info.itemID}, error: ${error.message}",
            error
        )
        finalResultSource.setException(error)
    }

    /**
     * Fails the final task with the billing error that launchPurchase already logged and
     * forwarded.
     */
    private fun reportPaymentFailure(
        info: PaymentInfo,
        finalResultSource: TaskCompletionSource<*>,
        error: Exception
    ) {
        SdkLogger.log(
            LogType.PAYMENT,
            "Payment failed for item: ${info.itemID}, error: ${error.message}",
            error
        )
        finalResultSource.setException(error)
    }

    /**
     * Fails the final task when createOrder's task fails; createOrder has already logged the same
     * error.
     */
    private fun reportOrderFailure(
        info: PaymentInfo,
        finalResultSource: TaskCompletionSource<*>,
        error: Exception
    ) {
        SdkLogger.log(
            LogType.PAYMENT,
            "Order creation failed for item: ${info.itemID}, error: ${error.message}",
            error
        )
        finalResultSource.setException(error)
    }

    /**
     * Applied to the purchase task inside launchPurchase, not the final task; reportPaymentFailure
     * later logs the same error again.
     */
    private fun reportPurchaseFailure(
        info: PaymentInfo,
        finalResultSource: TaskCompletionSource<*>,
        error: Exception
    ) {
        SdkLogger.log(
            LogType.PAYMENT,
            "Payment failed for item: ${info.itemID}, error: ${error.message}",
            error
        )
        finalResultSource.setException(error)
    }

    /**
     * Recovers by exception type: a PurchaseException carries a Purchase that is resumed from the
     * receipt store, a ReceiptVerificationException carries a receipt to consume, and anything
     * else just fails the final task.
     */
    private fun handlePurchaseError(
        messageSource: TaskCompletionSource<String>,
        info: PaymentInfo,
        finalResultSource: TaskCompletionSource<Boolean>,
        it: Exception
    ) {
        // Recover failed purchase
        when (it) {
            is PurchaseException -> {
                // The product IDs of the Purchase carried by the exception select the stored
                // receipts to resume.
                val purchase = it.purchase
                val itemIds = purchase.products
                val listItem = stackReceiptInfo.findByItemIds(itemIds)
                // Stays true unless a stored receipt in CONSUME state is found, in which case
                // consumption resumes and the acknowledge-and-verify path below is skipped.
                var isFinished = true
                if (!listItem.isNullOrEmpty()) {
                    // Set with the exception text whenever any stored receipt matches, even if
                    // none is in CONSUME state.
                    messageSource.setResult(it.message)
                    listItem.forEach { tranId ->
                        if (tranId.state == ReceiptState.CONSUME) {

                            // One consume source per CONSUME receipt; with several such receipts
                            // the first success or failure decides the final task, because
                            // onConsumeReceiptSuccess and onConsumeFailure use the try variants.
                            val consumeSource = createTaskSource<ReceiptInfo>()

                            consumeSource.task.addOnSuccessListener {
                                onConsumeReceiptSuccess(
                                    info,
                                    finalResultSource,
                                    it
                                )
                            }
                                .addOnFailureListener { error ->
                                    onConsumeFailure(info, finalResultSource, error)
                                }

                            // Consumes with the token of the exception's purchase and moves the
                            // receipt into the pending group.
                            consumeReceipt(
                               purchase.purchaseToken, consumeSource, tranId
                            )
                            isFinished = false

                        }
                    }
                }

                if (isFinished) {

                    // Reached when no matching receipt was in CONSUME state, including when
                    // matching receipts are still verifying; the purchase is acknowledged and then
                    // verified.
                    val acknowledgeTask = googlePayment.acknowledgePurchase(purchase)
                    acknowledgeTask.addOnSuccessListener { purchaseToken ->
                        // The message may already be set above when stored receipts were found
                        messageSource.trySetResult(it.message)
                        // trySetResult leaves the message unchanged when the lookup above already
                        // set it; the receipts are then verified without the retry flag.
                        buildReceiptBatch(info, purchaseToken!!, false).addCompleteListener { success, message ->
                            onVerifyResult(info, finalResultSource, success, message)
                        }
                    }.addOnFailureListener { error ->
                        onAcknowledgeFailure(messageSource, info, finalResultSource, error)
                    }
                }
            }

            is ReceiptVerificationException -> {
                // Consume the receipt attached to the verification error
                val consumeSource = createTaskSource<ReceiptInfo>()

                // A failed consumption here goes through reportConsumeFailure, whose setException
                // throws if the final task is already complete, unlike onConsumeFailure in the
                // branch above.
                consumeSource.task.addOnSuccessListener { result ->
                    onConsumeReceiptSuccess(info, finalResultSource, result)
                }
                    .addOnFailureListener { error ->
                        reportConsumeFailure(info, finalResultSource, error)
                    }
                // Becomes true only when the exception carries a receipt with a non-blank purchase
                // token; otherwise there is nothing to consume.
                var isExits = false
                it.receiptInfo()?.let {
                    if (it.purchaseToken?.trim()?.isNotEmpty() == true) {
                        consumeReceipt(
                            it.purchaseToken!!, consumeSource, it
                        )
                        isExits = true
                    }
                }
                // With nothing to consume both tasks fail with the same exception; otherwise the
                // message carries its text and the final task waits for the consumption.
                if (!isExits) {
                    messageSource.setException(it)
                    finalResultSource.setException(it)
                } else {
                    messageSource.setResult(it.message)
                }
            }

            else -> {
                // Both tasks tracked by startPayment end here: the message with an empty string
                // and the final result with the error.
                messageSource.setResult("")
                SdkLogger.log(
                    LogType.PAYMENT,
                    "Payment failed for item: ${info.itemID}, error: ${it.message}",
                    it
                )
                finalResultSource.setException(it)
            }
        }
    }

    /**
     * Uses trySetResult because several consumptions may target the same final task; the receipt
     * value itself is not used.
     */
    private fun onConsumeReceiptSuccess(
        info: PaymentInfo,
        finalResultSource: TaskCompletionSource<Boolean>,
        result: ReceiptInfo
    ) {
        SdkLogger.logInfo(
            LogType.PAYMENT,
            "Consumption completed successfully for item: ${info.itemID}"
        )
        finalResultSource.trySetResult(true)
    }

    private fun onConsumeFailure(
        info: PaymentInfo,
        finalResultSource: TaskCompletionSource<Boolean>,
        it: Exception
    ) {
        SdkLogger.log(
            LogType.PAYMENT,
            "Consumption failed for item: ${info.itemID}, error: ${it.message}",
            it
        )
        // The cause is wrapped in a new Exception, so callers find the original as its cause
        // rather than directly.
        finalResultSource.trySetException(Exception(
            it
        ))
    }

    /**
     * Same mapping as onPaymentResult with a different log line, used after the
     * acknowledge-and-verify recovery path.
     */
    private fun onVerifyResult(
        info: PaymentInfo,
        finalResultSource: TaskCompletionSource<Boolean>,
        isSuccess: Boolean,
        message: String
    ) {
        if (isSuccess) {
            SdkLogger.logInfo(
                LogType.PAYMENT,
                "Payment verified successfully for item: ${info.itemID}"
            )
            finalResultSource.setResult(true)
        } else {
            SdkLogger.log(
                LogType.PAYMENT,
                "Payment verification failed for item: ${info.itemID}, error: $message"
            )
            finalResultSource.setException(Exception(message))
        }
    }

    /**
     * The message task may still be open when acknowledging fails, so it is closed with an empty
     * string before the final task fails.
     */
    private fun onAcknowledgeFailure(
        messageSource: TaskCompletionSource<String>,
        info: PaymentInfo,
        finalResultSource: TaskCompletionSource<Boolean>,
        it: Exception
    ) {
        messageSource.trySetResult("")
        SdkLogger.log(
            LogType.PAYMENT,
            "Acknowledge failed for item: ${info.itemID}, error: ${it.message}",
            it
        )
        finalResultSource.setException(it)
    }

    /**
     * Asks Google Play for product details only after passPayment's validation succeeds; a failure
     * of either is what handlePurchaseError receives.
     */
    private fun queryProductDetails(info: PaymentInfo): Task<ProductDetails> {
        return passPayment.validatePayment(info)
            .onSuccessTask { _ ->
                googlePayment.queryProductDetails(info)
            }
    }

    /**
     * Finds an owned purchase and verifies it as a reward; a failed purchase query fails the task
     * with a RewardError flagged true, while the other RewardErrors on this path use false.
     */
    fun claimReward(info: RewardInfo): Task<String> {
        val taskSource = createTaskSource<String>()
        googlePayment.queryPurchase().addOnSuccessListener { purchase ->
            onRewardPurchase(info, taskSource, purchase)
        }.addOnFailureListener {
            taskSource.setException(RewardError(it.message, true))
        }
        return taskSource.task
    }

    private fun onRewardPurchase(
        info: RewardInfo,
        rewardTaskSource: TaskCompletionSource<String>,
        purchase: Purchase?
    ) {
        // A null purchase means nothing owned to claim and fails the task with the
        // NOT_REGISTER_ITEM_CODE message.
        if (purchase != null) {
            verifyRewardPurchase(info, purchase, rewardTaskSource)
        } else {
            rewardTaskSource.setException(
                RewardError(
                    ErrorInfo(ErrorCode.NOT_REGISTER_ITEM_CODE).buildMessage(),
                    false
                )
            )
        }
    }

    /**
     * Forwards the provider's SKU query through a tracked task source, passing the list and any
     * error through unchanged.
     */
    fun fetchSkuDetails(items: List<String>): Task<List<SkuDetails>> {
        val taskSource = createTaskSource<List<SkuDetails>>()
        googlePayment.querySkuDetails(items).addOnSuccessListener { skuList ->
            taskSource.setResult(skuList)
        }.addOnFailureListener {
            taskSource.setException(it)
        }


        return taskSource.task
    }


    /**
     * Create order for purchase
     *
     * @param productDetails Information about the product
     * @param paymentInfo Payment information
     * @return Task that returns the order ID (Long)
     */
    private fun createOrder(productDetails: ProductDetails, paymentInfo: PaymentInfo): Task<Long> {
        // Wraps passPayment.createOrder and forwards its order ID or error; an error is logged
        // here and again by reportOrderFailure.
        val orderTaskSource = createTaskSource<Long>()
        SdkLogger.log(LogType.PAYMENT, "Starting order creation for item: ${paymentInfo.itemID}")

        passPayment.createOrder(productDetails, paymentInfo)
            .addOnSuccessListener { orderId ->
                SdkLogger.logInfo(
                    LogType.PAYMENT,
                    "Order created successfully for item: ${paymentInfo.itemID}"
                )
                orderTaskSource.setResult(orderId)
            }
            .addOnFailureListener { error ->
                SdkLogger.log(
                    LogType.PAYMENT,
                    "Failed to create order for item: ${paymentInfo.itemID}, error: ${error.message}",
                    error
                )
                orderTaskSource.setException(error)
            }

        return orderTaskSource.task
    }

    /**
     * Launch purchase flow
     *
     * @param productDetails Information about the product
     * @param paymentInfo Payment information
     * @param orderId Order ID
     * @return Task that returns the Purchase result
     */
    private fun launchPurchase(
        productDetails: ProductDetails,
        paymentInfo: PaymentInfo,
        orderId: Long
    ): Task<Purchase> {
        val purchaseTaskSource = createTaskSource<Purchase>()

        SdkLogger.log(LogType.PAYMENT, "Starting payment for item: ${paymentInfo.itemID}")
        // A purchase is passed on only after trackPurchase has sent every analytics event, so
        // tracking happens before the receipt is verified.
        googlePayment.launchBillingFlow(productDetails, paymentInfo, orderId)
            .addOnSuccessListener { purchase ->
                trackPurchase(paymentInfo, productDetails, orderId, purchaseTaskSource, purchase)
            }
            .addOnFailureListener { error ->
                reportPurchaseFailure(paymentInfo, purchaseTaskSource, error)
            }

        return purchaseTaskSource.task
    }

    /**
     * Sends the completed billing to four trackers with the same price data, then resolves the
     * purchase task; a purchase that later fails verification has already been tracked.
     */
    private fun trackPurchase(
        paymentInfo: PaymentInfo,
        productDetails: ProductDetails,
        orderId: Long,
        purchaseTaskSource: TaskCompletionSource<Purchase>,
        purchase: Purchase,
    ) {
        SdkLogger.logInfo(LogType.PAYMENT, "Payment completed for item: ${paymentInfo.itemID}")

        // Play prices are in micros: 1,990,000,000 gives 1990.0; Float keeps about seven digits,
        // so 1,234,567,890 gives about 1234.5679. Without one-time offer details revenue is 0 and
        // currency and formatted price are empty.
        val revenue: Float =
            ((productDetails.oneTimePurchaseOfferDetails?.priceAmountMicros ?: 0)
                .toFloat() / 1_000_000F)

        val eventData = hashMapOf<String, Any?>(
            "af_price" to productDetails.oneTimePurchaseOfferDetails?.formattedPrice.orEmpty(),
            "af_revenue" to revenue,
            "af_content_type" to "33",
            "af_content_id" to paymentInfo.itemID,
            "af_currency" to productDetails.oneTimePurchaseOfferDetails?.priceCurrencyCode.orEmpty()
        )

        // Sử dụng VGSDKAnalytics để track các events liên quan đến purchase

        // AppsFlyer: af_purchase
        VGSDKAnalytics.customEvent("af_purchase", eventData, TrackingType.APPSFLYER())

        // Facebook tracking goes through PassSdk with the same revenue widened to Double.
        PassSdk.getInstance().trackFacebookPurchase(
            productId = paymentInfo.itemID,
            value = revenue.toDouble(),
            currency = productDetails.oneTimePurchaseOfferDetails?.priceCurrencyCode.orEmpty()
        )

        // Charged ID carries the order ID from createOrder, linking the event to that order.
        val chargedAttributes = hashMapOf<String, Any>(
            "Payment mode" to "Playstore",
            "Charged ID" to orderId
        )
        val itemsAttributes = hashMapOf<String, Any>(
            "Item ID" to paymentInfo.itemID,
            "Currency" to (productDetails.oneTimePurchaseOfferDetails?.priceCurrencyCode.orEmpty()),
            "Amount" to revenue
        )

        VGSDKAnalytics.pushChargedEvent(
            chargeDetails = chargedAttributes,
            items = arrayListOf(itemsAttributes)
        )

        // ThinkingData Purchase event
        val thinkingDataAttributes = hashMapOf<String, Any?>(
            "payment_mode" to "Playstore",
            "order_id" to orderId,
            "item_id" to paymentInfo.itemID,
            "currency" to (productDetails.oneTimePurchaseOfferDetails?.priceCurrencyCode.orEmpty()),
            "amount" to revenue
        )

        // ThinkingData gets the same order, item, currency and amount under its own key names.
        VGSDKAnalytics.customEvent(
            SdkTrackingConstants.Event.SDK_TD_PURCHASE,
            thinkingDataAttributes,
            TrackingType.THINKING_DATA()
        )

        // Completing here hands the purchase on to onPurchaseReceived.
        purchaseTaskSource.setResult(purchase)
    }

    /**
     * Builds one signed parameter map per product, verifies each, and groups the verify tasks in
     * one MultipleTaskCompletionSource sized to the product count. Each map reads its own ts when
     * it is built.
     */
    private fun buildReceiptBatch(
        paymentInfo: PaymentInfo?,
        purchase: Purchase,
        isRetry: Boolean = false,
    ): MultipleTaskCompletionSource {
        // Khởi tạo MultipleTaskCompletionSource với số lượng products
        val imp = MultipleTaskCompletionSource(purchase.products.size)

        // Lấy thông tin cấu hình
        val info = gameInfo
        // The language tag comes from the current game config value.
        val configValue = getDataStoreBlocking(gameConfig)

        // Lấy orderNumber
        val orderNumber = purchase.accountIdentifiers?.obfuscatedAccountId

        // Tạo danh sách field cho mỗi product
        val products = purchase.products.map { productId ->

            val fieldReceipt = hashMapOf(
                "receiptSign" to purchase.signature,
                "receipt" to purchase.originalJson,
                "purchaseToken" to purchase.purchaseToken,
                "clientKey" to (paymentInfo?.clientKey?.takeIf { it.trim()
                    .isNotEmpty() } ?: info.payment?.clientKey),
                "orderNumber" to orderNumber,
                "version" to "1.0.1",
                "clientVersion" to PassSdk.getInstance().sdkVersion,
                "paymentGatewayID" to "5",
                "productID" to productId,
                "lang" to configValue.getLanguageTag(),
                "ts" to System.currentTimeMillis().toString(),
            )
            val fields = ArrayList(fieldReceipt.keys)
            fields.sort()
            val valueToHash = fields.fold("") { acc, key ->
                "$acc${fieldReceipt[key]}"
            }
            // The key comes from paymentInfo when non-blank, otherwise from the game's payment
            // info; recovery calls pass null paymentInfo and so use the game's keys.
            val key = paymentInfo?.secretKey?.takeIf { it.trim().isNotEmpty() } ?: info.payment?.secretKey ?: ""


            fieldReceipt.apply {
                // sig is computed from the string already built, so adding, renaming or changing
                // any earlier field changes the signature.
                this["sig"] = NativeCodec.formatString(
                    key,
                    valueToHash
                )
                // Added after signing, so userID is not part of the signed content.
                this["userID"] = ""


            }
        }


        // Tạo và lưu từng ReceiptInfo
        products.forEach { fields ->
            imp.addTask(verifyReceipt(ReceiptInfo(receiptParams = HashMap<String?, Any?>(fields)), isRetry = isRetry))
        }

        // Returned once every product's verification has started.
        return imp
    }

    /**
     * Verify receipt
     *
     * @param receiptItem Information about the receipt to verify
     * @param isRetry Whether this is a retry operation
     * @return Task that returns the ReceiptInfo result
     */
    private fun verifyReceipt(
        receiptItem: ReceiptInfo,
        isRetry: Boolean = false
    ): Task<ReceiptInfo> {
        // Marks the receipt VERIFYING and adds it to the verify group; when the store refuses it
        // as already present, the task fails with ITEM_IS_VERIFYING_CODE and no second
        // verification starts.
        val taskSource = createTaskSource<ReceiptInfo>()
        receiptItem.state = ReceiptState.VERIFYING
        val isAdded = stackReceiptInfo.addReceipt(
            gtVerifyReceipt,
            receiptItem
        )
        if (isAdded.not()) {
            SdkLogger.logWarn(
                LogType.PAYMENT,
                "Receipt item ${receiptItem.productId} already in verifying state: ${receiptItem.toJson()}"
            )
            // When the stored entry is found by product ID, its timeCallVerifyMillis goes into the
            // error message; otherwise the message has no parameter.
            val exception = receiptItem.productId?.let { stackReceiptInfo.findByItemId(it) }?.let {
                Exception(
                    ErrorInfo(
                        ErrorCode.ITEM_IS_VERIFYING_CODE,
                        params = arrayOf(ErrorParam(value = it.timeCallVerifyMillis.toString()))
                    ).buildMessage()
                )
            } ?: Exception(ErrorInfo(ErrorCode.ITEM_IS_VERIFYING_CODE).buildMessage())
            taskSource.setException(exception)
        } else {
            SdkLogger.log(
                LogType.PAYMENT,
                "Added receipt item ${receiptItem.productId} to cache: ${receiptItem.toJson()}"
            )
            SdkLogger.log(
                LogType.PAYMENT,
                "Starting receipt verification for item: ${receiptItem.productId}"
            )
            // passPayment's verification runs only for a newly added receipt.
            passPayment.verifyReceipt(receiptItem, isRetry)
                .addOnCompleteListener { task ->
                    onVerifyComplete(receiptItem, taskSource, task)
                }
        }

        return taskSource.task
    }

    /**
     * The receipt always leaves the verify group first; a success leads to consumption, and a
     * failure goes back to the retry manager, is consumed with an error, or fails the task.
     */
    private fun onVerifyComplete(
        receiptItem: ReceiptInfo,
        taskSource: TaskCompletionSource<ReceiptInfo>,
        task: Task<*>,
    ) {
        SdkLogger.log(
            LogType.PAYMENT,
            "Receipt verification completed for item: ${receiptItem.productId}"
        )
        stackReceiptInfo.removeReceipt(gtVerifyReceipt, receiptItem)
        if (task.isSuccessful) {
            SdkLogger.logInfo(
                LogType.PAYMENT,
                "Receipt verification successful for item: ${receiptItem.productId}"
            )
            // One new Main coroutine per successful verification feeds true to retrySignal.
            CoroutineScope(Dispatchers.Main).launch {
                emitIfSubscribed(
                    retrySignal, true
                )
            }
            // With a purchase token the task completes only after consumption; without one it
            // resolves at once.
            if (receiptItem.purchaseToken != null) {
                consumeReceipt(receiptItem.purchaseToken!!, taskSource, receiptItem)
            } else {
                taskSource.setResult(receiptItem)
            }
        } else {
            // A failed task that has no exception is reported as a plain Exception with the
            // message Fail.
            val exception = task.exception ?: Exception("Fail")
            (exception as? ReceiptVerificationException)?.let { reSendItemException ->
                reSendItemException.receiptInfo()?.let { errorItem ->
                    // Retry while the verify count is below the limit
                    if (errorItem.countVerified < ReceiptItemIndex.maxVerifyCount()) {
                        // Below the limit the caller's task fails at once and the receipt goes to
                        // retryReceipt.updateReceipt with the exception's retry data; it is not
                        // consumed.
                        taskSource.setException(exception)
                        SdkLogger.logWarn(
                            LogType.PAYMENT,
                            "Retrying receipt verification for item: ${errorItem.productId}"
                        )
                        retryReceipt.updateReceipt(errorItem, reSendItemException.retryData())
                    }
                    else {
                        // At or above the limit the purchase is consumed anyway and the task then
                        // fails with the verification message; if maxVerifyCount() returned 3,
                        // countVerified 2 would go back for retry and 3 would be consumed.
                        if (errorItem.purchaseToken != null) {
                            consumeReceipt(
                                errorItem.purchaseToken!!,
                                taskSource,
                                receiptItem = errorItem,
                                error = Error(
                                    reSendItemException.message
                                )
                            )
                        } else {
                            taskSource.setException(exception)
                        }
                    }
                } ?: run {
                    // The exception carries no receipt, so the original receipt is consumed when
                    // it has a token and the task fails with the message afterwards.
                    if (receiptItem.purchaseToken != null) {
                        consumeReceipt(
                            receiptItem.purchaseToken!!,
                            taskSource, receiptItem, Error(reSendItemException.message)
                        )
                    } else {
                        taskSource.setException(exception)
                    }
                }
            } ?: run {
                // Any other exception type fails the task directly, with no consumption or retry.
                taskSource.setException(exception)
            }

            SdkLogger.log(
                LogType.PAYMENT,
                "Receipt verification failed for item: ${receiptItem.productId}, error: ${exception.message}",
                exception
            )
        }
    }

    /**
     * Consume a purchased item
     *
     * @param purchaseToken The purchase token to consume
     * @param taskSource The task completion source to report consumption result
     * @param receiptItem Related receipt information
     * @param error Error information (if any)
     */
    private fun consumeReceipt(
        purchaseToken: String,
        taskSource: TaskCompletionSource<ReceiptInfo>,
        receiptItem: ReceiptInfo,
        error: Error? = null,
    ) {
        // The receipt is put in the pending group in state CONSUME before the consume call, so a
        // consumption that fails or never finishes leaves an entry in the state that
        // handlePurchaseError and onPurchaseResult check before consuming again.
        receiptItem.state = ReceiptState.CONSUME
        stackReceiptInfo.addReceipt(
            gtPendingReceipt,
            receiptItem
        )
        // Consume the purchased item
        consumeTokenAsync(receiptItem.productId, purchaseToken).addOnSuccessListener {
            CoroutineScope(Dispatchers.Main).launch {
                // A non-blank error message fails the task even though consumption worked; a null
                // or blank message resolves it with the receipt.
                error?.message?.let {
                    if (it.trim().isNotEmpty()) {
                        taskSource.setException(Exception(it))
                    } else {
                        taskSource.setResult(receiptItem)
                    }
                } ?: taskSource.setResult(receiptItem)
                // Remove the consumed item from the pending store
                stackReceiptInfo.removeReceipt(gtPendingReceipt, receiptItem)
                SdkLogger.logInfo(
                    LogType.PAYMENT,
                    "Receipt consumed successfully for item: ${receiptItem.productId}"
                )
            }
        }.addOnFailureListener {
            // On failure the task fails and the receipt stays in the pending group in CONSUME
            // state.
            CoroutineScope(Dispatchers.Main).launch {
                taskSource.setException(it)
                SdkLogger.log(
                    LogType.PAYMENT,
                    "Failed to consume receipt for item: ${receiptItem.productId}, error: ${it.message}",
                    it
                )
            }
        }
    }

    /**
     * Consume a purchased item asynchronously
     *
     * @param productId Product ID to consume
     * @param purchaseToken Purchase token to consume
     * @return Task that completes when consumption is finished
     */
    private fun consumeTokenAsync(productId: String?, purchaseToken: String): Task<Boolean> {
        // Passes straight through to the billing provider; the reward path gives a null product
        // ID.
        return googlePayment.consumePurchase(productId, purchaseToken)
    }

    /**
     * Verify reward purchase
     *
     * @param info Information about the reward
     * @param purchase Purchase to verify
     * @param rewardTaskSource Task completion source to report verification result
     */
    private fun verifyRewardPurchase(
        info: RewardInfo,
        purchase: Purchase,
        rewardTaskSource: TaskCompletionSource<String>,
    ) {
        // Maps the reward result code: 1 consumes the purchase and returns the server text, -21
        // consumes it but fails with that text, and any other code fails without consuming,
        // leaving the purchase owned.
        passPayment.verifyReward(info, purchase)
            .addOnSuccessListener { resultReward ->
                when (resultReward.first) {
                    1 -> {
                        // The consume task is started but not awaited, so the reward task resolves
                        // before consumption ends and a consume failure is not reported.
                        consumeTokenAsync(null, purchase.purchaseToken)
                        rewardTaskSource.setResult(resultReward.second)
                    }

                    -21 -> {
                        consumeTokenAsync(null, purchase.purchaseToken)
                        rewardTaskSource.setException(RewardError(resultReward.second, false))
                    }

                    else -> {
                        rewardTaskSource.setException(RewardError(resultReward.second, false))
                    }
                }

            }.addOnFailureListener {
                rewardTaskSource.setException(it)
            }
    }

    /**
     * Decides what to do with a purchase found at startup; any result that is not a Purchase is
     * ignored.
     */
    private fun onPurchaseResult(result: Any?) {
        when (result) {
            is Purchase -> {
                val itemIds = result.products
                val listItem = stackReceiptInfo.findByItemIds(itemIds)
                var isFinished = true
                if (!listItem.isNullOrEmpty()) {
                    listItem.forEach { tranId ->
                        when (tranId.state) {
                            // A receipt that is verifying or waiting to be verified keeps this
                            // purchase from being verified again.
                            ReceiptState.VERIFYING -> isFinished = false
                            ReceiptState.PENDING_VERIFY -> {
                                isFinished = false
                            }

                            // A receipt left in CONSUME is consumed again with the purchase's
                            // current token; the consume task is not observed.
                            ReceiptState.CONSUME -> {
                                val consumeSource = createTaskSource<ReceiptInfo>()
                                consumeReceipt(
                                    result.purchaseToken, consumeSource, tranId
                                )
                                isFinished = false
                            }

                            else -> Unit
                        }
                    }
                }
                if (isFinished) {
                    if (result.accountIdentifiers?.obfuscatedProfileId == "client") {
                        result.products.forEach { productId ->
                            consumeTokenAsync(productId, result.purchaseToken)
                        }
                    } else {
                        buildReceiptBatch(paymentInfo = null, result, true)
                    }
                }
            }
        }
    }

    /**
     * Group names in the receipt store: gtVerifyReceipt holds receipts while passPayment verifies
     * them, and gtPendingReceipt holds receipts waiting to be consumed.
     */
    companion object {
        private const val gtVerifyReceipt = "gtVerifyReceipt"
        private const val gtPendingReceipt = "gtPendingReceipt"
    }


}
