/*
 * Schedules retries of pending receipt verifications. It finds the earliest pending receipt in the
 * store and counts down until that receipt's verify time. It then polls the consumable receipts,
 * emits them to collectors of receiptsFlow and schedules the next countdown. Only one timer is
 * held: each new schedule cancels the previous one, and lifecycle destruction cancels it too.
 * updateReceipt feeds receipts in and restarts the scheduling.
 */
package vng.com.sdk.internal

import android.os.CountDownTimer
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import vng.com.sdk.internal.core.data.models.ReceiptInfo
import vng.com.sdk.internal.core.helper.PassLifecycleListener
import vng.com.sdk.internal.core.helper.SdkLogger

class ReceiptRetryManager @Inject constructor(
    private val receiptStack: ReceiptStore
) : PassLifecycleListener() {

    /**
     * Adds the remaining milliseconds reported on each tick, so it grows by the time left rather
     * than by the time passed.
     */
    private var elapsedMillis: Long = 0

    private var countDownTimer: CountDownTimer? = null

    private fun cancelTimer() = countDownTimer?.cancel()

    private val mutableReceiptsFlow = MutableSharedFlow<List<ReceiptInfo>>()
    val receiptsFlow = mutableReceiptsFlow.asSharedFlow()

    override fun onDestroy2() {
        super.onDestroy2()
        cancelTimer()
    }

    @Synchronized
    fun retryPendingReceipt() {
        cancelTimer()
        val pendingStage = receiptStack.findEarliestPending(
            "gtPendingReceipt"
        )
        pendingStage?.let {
            SdkLogger.log(
                SdkLogger.LogType.PAYMENT,
                "Starting retry for receipt verification"
            )

            // Delay in seconds until the receipt's verify time. For example, a verify time 30
            // seconds ahead gives a 30000 ms countdown that ticks every second.
            val delta = it.timeCallVerify - currentTimeSeconds().toLong()
            SdkLogger.log(
                SdkLogger.LogType.PAYMENT,
                "Starting countdown with delta time: $delta"
            )

            val timer = createCountDownTimer(delta)

            timer.start()
            countDownTimer = timer
        }
    }

    private fun createCountDownTimer(deltaSeconds: Long): CountDownTimer {
        return object : CountDownTimer(
            (deltaSeconds * 1000), 1000
        ) {
            override fun onTick(p0: Long) {
                elapsedMillis += p0
                // Logs only on ticks whose whole seconds left are a multiple of ten, such as 30,
                // 20 and 10.
                if ((p0 / 1000) % 10 == 0L) {
                    SdkLogger.log(
                        SdkLogger.LogType.PAYMENT,
                        "Counting down, ${(p0 / 1000)} seconds left"
                    )
                }
            }

            override fun onFinish() {
                val consumableReceipts =
                    receiptStack.pollConsumableReceipts(
                        "gtPendingReceipt"
                    )

                SdkLogger.log(
                    SdkLogger.LogType.PAYMENT,
                    "Finished countdown, retrying ${consumableReceipts.size} receipts"
                )

                // Rescheduling runs before the emit, so the next countdown is already set when
                // collectors receive this batch.
                CoroutineScope(Dispatchers.Main).launch {
                    retryPendingReceipt()

                    mutableReceiptsFlow.emitIfSubscribed(consumableReceipts)
                }
            }
        }
    }

    fun updateReceipt(
        receiptInfo: ReceiptInfo,
        countAsVerification: Boolean
    ) {

        // Decided from the count before advanceVerification runs, so a receipt already in the
        // store, or already at the maximum count, is not added again.
        val saveReceipt =
            !receiptStack.containsReceipt(receiptInfo)
                    && receiptInfo.countVerified < ReceiptItemIndex.current.getMaxCount()

        SdkLogger.log(
            SdkLogger.LogType.PAYMENT,
            "Updating receipt item ${receiptInfo.productId}, save: $saveReceipt, details: ${receiptInfo.toJson()}"
        )

        receiptInfo.advanceVerification(
            countAsVerification
        )

        SdkLogger.log(
            SdkLogger.LogType.PAYMENT,
            "Updated receipt item ${receiptInfo.productId}, save: $saveReceipt, details: ${receiptInfo.toJson()}"
        )

        if (saveReceipt) {
            receiptInfo.state = ReceiptState.PENDING_VERIFY
            receiptStack.addReceipt(
                "gtPendingReceipt",
                receiptInfo
            )
        }

        retryPendingReceipt()
    }

}
