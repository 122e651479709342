/*
 * Static entry point that hands an app inbox request to the shared PassSdk instance; the generic
 * bounds make the provider's listener type match the listener passed alongside it.
 */
package vng.com.sdk

import vng.com.sdk.core.interfaces.VGSDKAppInboxListener
import vng.com.sdk.internal.AppInboxProvider
import vng.com.sdk.internal.PassSdk
import vng.com.sdk.internal.core.data.models.VGSDKAppInboxStyle

@Suppress("DEPRECATION")
object VGSDKAppInbox {

    /**
     * Opens the app inbox using the given style provider and listener.
     */
    @JvmStatic
    fun <Style : VGSDKAppInboxStyle, Listener : VGSDKAppInboxListener<*, *>, Provider : AppInboxProvider<Style, Listener>> open(
        provider: Provider, listener: Listener,
    ) {
        PassSdk.getInstance().applyAppInbox(provider, listener)
    }
}
