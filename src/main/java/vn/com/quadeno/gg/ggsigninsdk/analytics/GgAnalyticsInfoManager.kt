/*
 * Supplies the device, locale and app details stamped on every event. Each detail is lazy, so it
 * is computed on first read and then fixed for the life of the process. countryCode stays null
 * permanently if it is first read before init has stored a context.
 */
package vn.com.quadeno.gg.ggsigninsdk.analytics

import android.content.Context
import android.os.Build
import java.util.Locale
import vn.com.quadeno.gg.ggsigninsdk.common.GgSDKCoreInfoManager

object GgAnalyticsInfoManager {
    const val PLATFORM = "2"

    var initialized: Boolean = false
        private set

    var applicationContext: Context? = null
        private set

    var clientInfo = AnalyticClientInfo("", "")

    fun init(context: Context) {
        initialized = true
        applicationContext = context
    }

    /**
     * Read from GgSDKCoreInfoManager on first access, so that manager must be initialized before
     * the first event is built.
     */
    val appId: String by lazy {
        GgSDKCoreInfoManager.appId
    }

    val authorizationTokenHeader: String by lazy {
        GgSDKCoreInfoManager.basicTokenHeader
    }

    val deviceModel by lazy {
        String.format("%s %s", Build.MANUFACTURER, Build.MODEL)
    }

    val languageCode by lazy {
        Locale.getDefault().language
    }

    val countryCode: String? by lazy {
        applicationContext?.let {
            // From API 24 the first entry of the locale list is used; older versions expose a
            // single locale.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                it.resources.configuration.locales.get(0).country
            } else {
                it.resources.configuration.locale.country
            }
        }
    }

    val deviceOsVersion by lazy {
        Build.VERSION.RELEASE
    }
}
