/*
 * Holds an inbox style; apply stores the listener first, then runs the subclass's applyInternal,
 * which can therefore read the listener just set.
 */
package vng.com.sdk.internal

import vng.com.sdk.core.interfaces.VGSDKAppInboxListener
import vng.com.sdk.internal.core.data.models.VGSDKAppInboxStyle

internal abstract class AppInboxProvider<S : VGSDKAppInboxStyle, out L : VGSDKAppInboxListener<*, *>>(val style: S) {
    var listener: @UnsafeVariance L? = null

    internal abstract fun applyInternal()

    internal fun apply(listener: @UnsafeVariance L) {
        this.listener = listener
        applyInternal()
    }
}
