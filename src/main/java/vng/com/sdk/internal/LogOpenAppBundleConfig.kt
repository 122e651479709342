/*
 * Marks a Bundle with the sendLogOpenApp flag set to true.
 */
package vng.com.sdk.internal

import android.os.Bundle

object LogOpenAppBundleConfig {

    fun applyLogOpenApp(bundle: Bundle) {
        bundle.putBoolean("sendLogOpenApp", true)
    }
}
