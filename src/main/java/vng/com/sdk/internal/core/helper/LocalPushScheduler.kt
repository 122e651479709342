/*
 * Schedules and cancels daily local pushes through WorkManager. Each work request's id is a UUID
 * derived from the integer push id, so cancelWork and scheduleLocalPush address the same request
 * for the same id. scheduleLocalPush passes content, timer and id to PassWorker as input data, and
 * its first run waits until the next occurrence of the timer's time of day. sendPendingPushes
 * moves the pushes stored by LocalPushManager onto WorkManager once, then sets isMigrateWorker in
 * the game config so later config emissions return early.
 */
package vng.com.sdk.internal.core.helper

import androidx.work.Data
import androidx.work.Operation
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import java.util.Calendar
import java.util.UUID
import java.util.concurrent.TimeUnit
import vng.com.sdk.internal.CallbackWithScope
import vng.com.sdk.internal.GameConfig
import vng.com.sdk.internal.LocalPushManager
import vng.com.sdk.internal.PassSdk
import vng.com.sdk.internal.StringUtils
import vng.com.sdk.internal.formatDuration
import vng.com.sdk.internal.observeDataStore
import vng.com.sdk.internal.toCalendar
import vng.com.sdk.internal.updateDataStoreAsync

object LocalPushScheduler {

    fun cancelWork(id: Int): Operation {
        SdkLogger.warn(SdkLogger.LogType.NOTIFICATION, "Canceling WorkManager: $id")
        // Name-based UUID from the id's decimal string: the same id always yields the same UUID,
        // matching the one set in scheduleLocalPush.
        val uuid: UUID = UUID.nameUUIDFromBytes(id.toString().toByteArray())
        return WorkManager.getInstance(PassSdk.instance().contextSDK).cancelWorkById(uuid)
    }

    fun scheduleLocalPush(content: String, timer: Long, id: Int) {
        val uuid: UUID = UUID.nameUUIDFromBytes(id.toString().toByteArray())
        val workManager = WorkManager.getInstance(PassSdk.instance().contextSDK)
        val inputdata: Data =  Data.Builder()
            .putString("content", content)
            .putLong("timer", timer)
            .putInt("id", id)
            .build()

        // Calculate the initial delay in milliseconds
        val delayMillis = computeDelayMillis(timer)
        val message = "setWorkerManager" +
                "\n uuid: $uuid" +
                "\n id: $id" +
                "\n content: $content" +
                "\n timer: ${StringUtils.formatDate(timer.toCalendar(), "HH:mm:ss dd/MM/yyyy")}" +
                "\n delayMillis: ${delayMillis.formatDuration}"
        SdkLogger.debug(SdkLogger.LogType.NOTIFICATION, message)
        // Define the periodic work request
        val workRequest = PeriodicWorkRequest.Builder(PassWorker::class.java, 1L, TimeUnit.DAYS) // 24 hours interval
            .setId(uuid)
            .setInputData(inputdata)
            .setInitialDelay(delayMillis, TimeUnit.MILLISECONDS)
            .build()

        workManager.enqueue(workRequest)
    }

    /**
     * A future timer gives timer minus now. A past timer keeps its time of day, moved to today, or
     * to tomorrow if that is still past. For example, at 10:00 a timer of yesterday 09:00 becomes
     * tomorrow 09:00, a delay of 23 hours.
     */
    private fun computeDelayMillis(timer: Long): Long {
        val calendar = Calendar.getInstance()
        val now = Calendar.getInstance()
        val targetTimeCalendar = Calendar.getInstance().apply { timeInMillis = timer }
        calendar.timeInMillis = targetTimeCalendar.timeInMillis

        if (targetTimeCalendar.before(now)) {
            // Only the date fields are replaced, so hour, minute, second and millisecond stay
            // those of the timer.
            calendar.set(
                now.get(Calendar.YEAR),
                now.get(Calendar.MONTH),
                now.get(Calendar.DAY_OF_MONTH)
            )
            if (calendar.before(now)) {
                calendar.add(Calendar.DATE, 1)
            }
        }

        // Calculate the initial delay in milliseconds
        return calendar.timeInMillis - now.timeInMillis
    }

    fun sendPendingPushes() {
        val gameConfig = PassSdk.instance().gameConfig
        gameConfig.observeDataStore(CallbackWithScope<GameConfig, Unit>(success = { config: GameConfig? ->
            if (config == null || config.isMigrateWorker) return@CallbackWithScope

            val localPushIds = LocalPushManager.getLocalPushIds()
            val localPushContent = LocalPushManager.getLocalPushContent()
            for (index in localPushIds.indices) {
                // Every stored alarm is cancelled, even when it has no content to reschedule.
                LocalPushManager.cancelAlarm(requestCode = localPushIds[index])
                // getOrNull covers a content list shorter than the id list. Such ids, and entries
                // without content, are dropped.
                val data = localPushContent.getOrNull(index)
                data?.content?.let { content ->
                    scheduleLocalPush(
                        content = content,
                        timer = localPushContent[index].timer,
                        id = localPushIds[index]
                    )
                }
            }
            LocalPushManager.apply {
                clearLocalPushIds()
                clearLocalPushContent()
            }
            PassSdk.instance().gameConfig.updateDataStoreAsync {
                // Set after clearing the stored lists, so a later emission of the config skips the
                // migration.
                isMigrateWorker = true
                this
            }

        }))
    }
}
