/*
 * Marks an Intent with the sendLogOpenApp boolean extra set to true.
 */
package vng.com.sdk.internal

import android.content.Intent

object LogOpenAppIntentConfig {

    fun applyLogOpenApp(intent: Intent) {
        intent.putExtra("sendLogOpenApp", true)
    }
}
