/*
 * Runs a click action at most once per interval, timed on the elapsed-realtime clock.
 */
package vng.com.sdk.internal

import android.os.SystemClock
import android.view.View

class ThrottledClickListener @JvmOverloads constructor(private var throttleIntervalMillis: Long = 1000L,
                             private var clickAction: ((View) -> Unit)? = null) : View.OnClickListener {
    private var lastClickTime = 0L

    override fun onClick(v: View) {
        val currentTime = SystemClock.elapsedRealtime()
        // With the default 1000 ms, after a click at 5000 a click at 5600 is dropped and one at
        // 6000 runs; dropped clicks leave the timer unchanged.
        if (currentTime - lastClickTime >= throttleIntervalMillis) {
            lastClickTime = SystemClock.elapsedRealtime()
            clickAction?.invoke(v)
        }
    }
}
