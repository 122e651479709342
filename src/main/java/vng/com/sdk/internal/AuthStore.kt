package vng.com.sdk.internal

import android.util.Log
import vng.com.sdk.internal.core.helper.ActivityTracker

/**
 * The SDK's uncaught-exception handler (PassSdk sets it in debug): it logs the crash with the
 * screen that was on top, then hands it to the handler that was in place before.
 */
internal class AuthStore(
    private val previous: Thread.UncaughtExceptionHandler,
    private val activityTracker: ActivityTracker
) : Thread.UncaughtExceptionHandler {
    override fun uncaughtException(thread: Thread, error: Throwable) {
        val screen = activityTracker.getCurrentActivity()?.javaClass?.simpleName
        Log.e("PASSSDK", "Uncaught exception on thread ${thread.name}, screen $screen", error)
        previous.uncaughtException(thread, error)
    }
}
