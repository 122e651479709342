package vng.com.sdk.internal

import com.appsflyer.AppsFlyerLib
import com.facebook.FacebookSdk
import com.facebook.LoggingBehavior
import net.aihelp.init.AIHelpSupport

/**
 * The debug logs of the partner SDKs that PassSdk's setup turns on when the SDK's own logging is
 * on, switched on or off by the game (PASS.setIdentifierManual).
 */
internal object DebugSettings {
    fun setEnabled(enabled: Boolean) {
        if (isClassAvailable("com.appsflyer.AppsFlyerLib")) {
            AppsFlyerLib.getInstance().setDebugLog(enabled)
        }
        if (isClassAvailable("net.aihelp.init.AIHelpSupport")) {
            AIHelpSupport.enableLogging(enabled)
        }
        if (isClassAvailable("com.facebook.FacebookSdk")) {
            FacebookSdk.setIsDebugEnabled(enabled)
            if (enabled) {
                FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS)
            } else {
                FacebookSdk.removeLoggingBehavior(LoggingBehavior.APP_EVENTS)
            }
        }
    }
}
