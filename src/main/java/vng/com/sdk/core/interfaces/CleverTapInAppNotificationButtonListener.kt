/*
 * Bridges CleverTap in-app button clicks to this SDK's abstract listener. The companion's adapter
 * exists only when CleverTapAPI is on the classpath, so it is typed Any? and is null otherwise.
 */
package vng.com.sdk.core.interfaces

import java.util.HashMap
import vng.com.sdk.internal.ClassChecker
import vng.com.sdk.internal.InAppButtonListenerAdapter

abstract class CleverTapInAppNotificationButtonListener {

    abstract fun onCleverTapInAppButtonClick(payload: HashMap<String, String>)

    companion object {
        // Only created when the CleverTap SDK is on the classpath
        internal val listener: Any? = if (ClassChecker.isClassPresent(
                "com.clevertap.android.sdk.CleverTapAPI"
            )
        ) {
            object : InAppButtonListenerAdapter() {
                override fun onInAppButtonClick(payload: HashMap<String, String>) {
                    // The click payload is passed on unchanged, and nothing happens while listener
                    // is null.
                    listener?.onCleverTapInAppButtonClick(payload)
                }
            }
        } else null
    }
}
