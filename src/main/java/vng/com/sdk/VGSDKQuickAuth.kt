package vng.com.sdk

import vng.com.sdk.core.interfaces.VGSDKAuthenticationListener

/**
 * Each call forwards directly to PASS quick login, with the listener receiving the authentication
 * result.
 */
object VGSDKQuickAuth {
    /**
     * Logs the user in as a guest through quick login.
     */
    @JvmStatic
    fun playAsGuest(listener: VGSDKAuthenticationListener) {
        PASS.quickLoginPlayAsGuest(listener)
    }

    /**
     * Shows the quick login channel selection form.
     */
    @JvmStatic
    fun showChannelSelection(listener: VGSDKAuthenticationListener) {
        PASS.showQuickLoginChannelForm(listener)
    }

    /**
     * Shows the quick login form.
     */
    @JvmStatic
    fun showLogin(listener: VGSDKAuthenticationListener) {
        PASS.showQuickLoginForm(listener)
    }
}
