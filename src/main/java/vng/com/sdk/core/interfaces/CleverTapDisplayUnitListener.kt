/*
 * Bridges CleverTap display-unit callbacks to this SDK's abstract listener. The companion builds a
 * DisplayUnitListenerAdapter only if CleverTapAPI can be found, and that adapter logs each loaded
 * batch and then forwards it.
 */
package vng.com.sdk.core.interfaces

import android.util.Log
import com.clevertap.android.sdk.displayunits.model.CleverTapDisplayUnit
import java.util.ArrayList
import vng.com.sdk.internal.ClassChecker
import vng.com.sdk.internal.DisplayUnitListenerAdapter

abstract class CleverTapDisplayUnitListener {
    companion object {
        // Only created when the CleverTap SDK is on the classpath
        internal val listener: Any? = if (ClassChecker.isClassPresent(
                "com.clevertap.android.sdk.CleverTapAPI"
            )
        ) {
            object : DisplayUnitListenerAdapter() {
                override fun onDisplayUnitsLoaded(units: ArrayList<CleverTapDisplayUnit>) {
                    Log.v("CleverTap", "onDisplayUnitsLoaded $units")
                    // Does nothing while listener is null, so in that case the loaded units are
                    // only logged.
                    listener?.onDisplayUnitsLoaded(units)
                }
            }
        } else null
    }

    abstract fun onDisplayUnitsLoaded(units: ArrayList<CleverTapDisplayUnit>)
}
