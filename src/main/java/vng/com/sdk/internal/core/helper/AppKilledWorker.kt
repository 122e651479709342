/*
 * Background worker that, when run, logs a verbose line and sends the SDK_INACTIVE analytics event
 * through VGSDKAnalytics, then reports success.
 */
package vng.com.sdk.internal.core.helper

import android.content.Context
import android.util.Log
import androidx.work.Worker
import androidx.work.WorkerParameters
import vng.com.sdk.VGSDKAnalytics
import vng.com.sdk.internal.SdkTrackingConstants.Event

class AppKilledWorker(
    context: Context,
    workerParams: WorkerParameters
) : Worker(context, workerParams) {

    override fun doWork(): Result {
        val event = Event.SDK_INACTIVE
        Log.v("AppKilledWorker","App has been killed. Running send log... ${event.label}")
        VGSDKAnalytics.customEvent(event)
        return Result.success()
    }
}
