package vng.com.sdk.internal

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.launch
import vng.com.sdk.core.data.models.PaymentInfo
import vng.com.sdk.core.data.models.RewardInfo
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.data.models.ReceiptInfo
import vng.com.sdk.internal.core.helper.SdkLogger

/**
 * The payment server's side of a payment, as PaService asks for it: the checks before a purchase,
 * the order that the purchase carries, the verification of its receipt and of a reward. Each call
 * runs its use case on the lifecycle that PaService hands on and answers with a task.
 */
class ApiKeyProvider internal constructor(
    private val repository: ReceiptStore,
    private val verifyReceiptUseCase: BaseParamsUseCase,
    private val createOrderUseCase: CreateOrderUseCase,
    private val verifyRewardUseCase: MultiRepositoryStringUseCase,
    private val gameInfo: GameInfo,
) {
    private var scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    fun attachLifecycle(lifecycle: Lifecycle) {
        scope = lifecycle.coroutineScope
    }

    fun onDestroy() {
        scope.cancel()
    }

    /** Fails when the payment names no item, or when a receipt of the item is still being verified. */
    fun validatePayment(info: PaymentInfo): Task<PaymentInfo> {
        val source = TaskCompletionSource<PaymentInfo>()
        val stored = info.itemID.takeIf { it.isNotBlank() }?.let { repository.findByItemId(it) }
        when {
            info.itemID.isBlank() ->
                source.setException(Exception(ErrorInfo(ErrorCode.WRONG_DATA_CODE).buildMessage()))
            stored != null && (stored.state == ReceiptState.VERIFYING || stored.state == ReceiptState.PENDING_VERIFY) ->
                source.setException(Exception(ErrorInfo(ErrorCode.ITEM_IS_VERIFYING_CODE).buildMessage()))
            else -> source.setResult(info)
        }
        return source.task
    }

    /** The order number that the server gives the purchase. */
    fun createOrder(productDetails: ProductDetails, paymentInfo: PaymentInfo): Task<Long> =
        runToTask(createOrderUseCase.execute(CreateOrderUseCaseParam(gameInfo, productDetails, paymentInfo))) { result, source ->
            if (result is SdkResult.Success) source.setResult(result.data) else source.setException(Exception(failureMessage(result)))
        }

    /**
     * Succeeds when the server verified the receipt. Otherwise fails with a
     * ReceiptVerificationException that carries the receipt: a server that answered counts as one
     * verification, a server that could not be reached does not.
     */
    fun verifyReceipt(receiptItem: ReceiptInfo, isRetry: Boolean): Task<VerifyReceiptInfo> {
        SdkLogger.debug(SdkLogger.LogType.PAYMENT, "Verifying receipt ${receiptItem.getProductId()}, retry: $isRetry")
        val params = HashMap<String, Any>()
        receiptItem.peekReceiptParams()?.forEach { (key, value) -> if (key != null && value != null) params[key] = value }
        return runToTask(verifyReceiptUseCase.execute(VerifyReceiptInfoUseCaseParam(params))) { result, source ->
            when {
                result is SdkResult.Success && result.data.isVerified -> source.setResult(result.data)
                result is SdkResult.Success ->
                    source.setException(ReceiptVerificationException(result.data.message, receiptItem, false))
                result is SdkResult.Error ->
                    source.setException(ReceiptVerificationException(failureMessage(result), receiptItem, false))
                else -> source.setException(ReceiptVerificationException(failureMessage(result), receiptItem, true))
            }
        }
    }

    /** The server's code for the reward (1 when granted) and its message. */
    fun verifyReward(info: RewardInfo, purchase: Purchase): Task<Pair<Int, String>> =
        runToTask(verifyRewardUseCase.execute(StringRequestInput(info, purchase, gameInfo))) { result, source ->
            when (result) {
                is SdkResult.Success -> source.setResult(result.code to result.data)
                is SdkResult.Error -> source.setResult(result.errorDetail.serverCode to failureMessage(result))
                else -> source.setException(Exception(failureMessage(result)))
            }
        }

    private fun <O, T> runToTask(flow: Flow<SdkResult<O>>, answer: (SdkResult<O>, TaskCompletionSource<T>) -> Unit): Task<T> {
        val source = TaskCompletionSource<T>()
        scope.launch {
            try {
                answer(flow.last(), source)
            } catch (e: Exception) {
                source.trySetException(e)
            }
        }
        return source.task
    }

    private fun failureMessage(result: SdkResult<*>): String = when (result) {
        is SdkResult.Error -> result.errorDetail.buildMessage()
        is SdkResult.ErrorClient -> result.errorDetail.buildMessage()
        is SdkResult.ErrorValidation -> result.errorDetail.buildMessage()
        is SdkResult.Cancel -> result.message ?: ErrorInfo(ErrorCode.PAYMENT_CANCEL_CODE).buildMessage()
        else -> ErrorInfo(ErrorCode.NETWORK_ERROR_CODE).buildMessage()
    }
}

/** The receipt verification's input under the name that its use case base gives it. */
typealias ParamsRequest = VerifyReceiptInfoUseCaseParam
