/*
 * Shows a scheduled local push notification when its WorkManager job runs, unless the job fired
 * too far from its planned time of day. The constructor injects gameConfig through the SDK's
 * worker component and reads the allowed delay from it. doWork reads content, timer and id from
 * the input data. When the delay is too large it cancels this job and schedules the same content
 * again through LocalPushScheduler; otherwise it shows an AppNotification.
 */
package vng.com.sdk.internal.core.helper

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import java.util.Calendar
import java.util.Random
import javax.inject.Inject
import kotlin.math.abs
import vng.com.sdk.internal.AppNotification
import vng.com.sdk.internal.ConfigProvider
import vng.com.sdk.internal.GameConfig
import vng.com.sdk.internal.PassSdk
import vng.com.sdk.internal.NotificationTrackingType
import vng.com.sdk.internal.format
import vng.com.sdk.internal.formatDuration
import vng.com.sdk.internal.getDataStoreBlocking
import vng.com.sdk.internal.toCalendar

open class PassWorker(
    private val context: Context,
    workerParams: WorkerParameters
) : Worker(context, workerParams) {

    @Inject
    lateinit var gameConfig : ConfigProvider<GameConfig>

    private val maxDelayMillis: Int

    /**
     * Injection must finish before maxDelayMillis is read, since it comes from the injected
     * gameConfig.
     */
    init {
        PassSdk.SdkHolderAccessor
            .getInstance(context, false)
            .sdkComponent()
            .workerComponentBuilder()
            .build()
            .inject(this)
        maxDelayMillis = gameConfig.getDataStoreBlocking().passExtendLocalPushTime
    }

    /**
     * Compares the delay with maxDelayMillis directly; both are in milliseconds.
     */
    private fun isDelayExceeded(delay : Long) : Boolean {
        return delay > maxDelayMillis
    }

    override fun doWork(): Result {
        //Taking the input
        val content = inputData.getString("content")
        // Missing keys read as 0 for the timer and the scheduled id, and missing or blank content
        // skips all work.
        val timer = inputData.getLong("timer", 0L)
        val scheduledId = inputData.getInt("id", 0)
        val uuid = id

        if (!content.isNullOrBlank()) {
            val current = System.currentTimeMillis()
            // Moves the scheduled time of day onto today and checks how far it is from now
            fun handleExceedTimer(timeMillis : Long): Boolean {
                val calendar = Calendar.getInstance()
                calendar.timeInMillis = timeMillis
                val currentCalendar = Calendar.getInstance()
                currentCalendar.timeInMillis = current
                calendar.set(currentCalendar[Calendar.YEAR], currentCalendar[Calendar.MONTH], currentCalendar[Calendar.DAY_OF_MONTH])
                val additionalTime = calendar.timeInMillis
                val exceedTimer = abs(additionalTime - current)
                val isFailed = isDelayExceeded(exceedTimer)
                SdkLogger.log(
                    type = SdkLogger.LogType.NOTIFICATION,
                    message = "doWork\n current: ${System.currentTimeMillis().toCalendar().format("HH:mm:ss dd/MM/yyyy")}" +
                        "\n uuid: $uuid" +
                        "\n content: $content" +
                        "\n timer: ${additionalTime.toCalendar().format("HH:mm:ss dd/MM/yyyy")}" +
                        "\n isFailed: $isFailed" +
                        "\n delay: ${exceedTimer.formatDuration}"
                )
                return isFailed
            }

            if(handleExceedTimer(timer)) {
                SdkLogger.logMessage(type = SdkLogger.LogType.NOTIFICATION, message = "Worker failed, rescheduling: $scheduledId")
                LocalPushScheduler.cancelWork(scheduledId)
                // The replacement job keeps the same content and timer, and its id comes from a
                // Random seeded with now plus timer plus the content's hash.
                val alarmTime = System.currentTimeMillis() + (timer + content.hashCode())
                val hash =  Random(alarmTime).nextInt()
                LocalPushScheduler.scheduleLocalPush(content,timer,hash)
                // Rescheduling still reports success, so WorkManager does not retry this job
                // itself.
                return Result.success()
            }

            val appId = PassSdk.instance.fbAppId
            // Create notification
            SdkLogger.logMessage(type = SdkLogger.LogType.NOTIFICATION, message = "Showing notification: $appId, $content")
            AppNotification(
                id = appId,
                description = content,
                trackingType = NotificationTrackingType.NON_TRACK
            ).let { notification ->
                val id = "$appId$content".hashCode()
                val hash =  Random(System.currentTimeMillis()).nextInt() + id
                notification.setId(hash).show(context)
            }
        }

        // Indicate whether the work finished successfully with the Result
        return Result.success()
    }
}
