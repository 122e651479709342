/*
 * Sends analytics events to AppsFlyer. The base tracker calls sendEvent, which hands the name and
 * parameters to AppsFlyerLib along with a listener that logs the outcome for that event. The
 * tracker reports itself enabled only when the AppsFlyerLib class is available, and the two click
 * handlers send fixed event names through trackEvent.
 */
package vng.com.sdk.internal

import android.content.Context
import android.util.Log
import com.appsflyer.AppsFlyerLib
import com.appsflyer.attribution.AppsFlyerRequestListener
import javax.inject.Inject
import javax.inject.Singleton
import vng.com.sdk.core.data.models.TrackingType
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.helper.SdkLogger

@Singleton
class AppsFlyerEventTracker @Inject constructor(
    @RuntimeQualifier private val context: Context,
    gameInfo: GameInfo,
) : BaseTracker(gameInfo) {
    /**
     * Re-evaluated on every read, because it is a getter rather than a stored value.
     */
    override val isTrackingEnabled: Boolean get() = isClassAvailable("com.appsflyer.AppsFlyerLib")

    override val trackingType: TrackingType get() = TrackingType.APPSFLYER()

    override fun sendEvent(
        eventName: String?,
        params: HashMap<String, Any?>?,
    ) {
        // A null name goes to logEvent unchanged; only the listener's label turns it into an empty
        // string.
        AppsFlyerLib.getInstance().logEvent(context, eventName, params, EventCallback(eventName.orEmpty()))
    }

    override fun trackClickLanguage(params: HashMap<String, Any?>?) {
        trackEvent(SdkTrackingConstants.Event.SDK_CLICK_LOGIN_LANGUAGE, params)
    }

    override fun trackClickSupport(params: HashMap<String, Any?>?) {
        trackEvent(SdkTrackingConstants.Event.SDK_CLICK_LOGIN_SUPPORT, params)
    }

    /**
     * Writes each outcome twice, once through SdkLogger and once to Logcat under the same
     * analytics tag.
     */
    private class EventCallback(private val eventName: String) : AppsFlyerRequestListener {
        override fun onError(code: Int, message: String) {
            SdkLogger.logError(
                SdkLogger.LogType.ANALYTICS,
                "Failed to send event to AppsFlyer: $eventName, error: $message",
            )
            Log.i(
                SdkLogger.LogType.ANALYTICS.tag,
                "Failed to send event to AppsFlyer: $eventName, error: $message",
            )
        }

        override fun onSuccess() {
            SdkLogger.logInfo(
                SdkLogger.LogType.ANALYTICS,
                "Sent event to AppsFlyer: $eventName",
            )
            Log.i(
                SdkLogger.LogType.ANALYTICS.tag,
                "Sent event to AppsFlyer: $eventName",
            )
        }
    }
}
