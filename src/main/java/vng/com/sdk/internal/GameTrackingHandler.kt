/*
 * Maps SDK tracking calls to fixed event names and sends them to the injected platform. sendEvent
 * forwards to the platform only when the analytics class named in the code can be loaded, and
 * isTrackingEnabled reports the same check. Stored parameters also reach the platform as user
 * properties.
 */
package vng.com.sdk.internal

import javax.inject.Inject
import javax.inject.Singleton

import vng.com.sdk.core.data.models.TrackingType
import vng.com.sdk.internal.core.data.models.GameInfo

@Singleton
internal class GameTrackingHandler @Inject constructor(private val iPlatform: IPlatform, gameInfo: GameInfo) :
    BaseTracker(gameInfo) {
    override fun trackClickSupport(params: HashMap<String, Any?>?) {
        trackEvent(EventName.SDK_CLICK_SUPPORT_BTN.label)
    }

    override fun trackClickLanguage(params: HashMap<String, Any?>?) {
        trackEvent(EventName.SDK_CLICK_LANGUAGE_BTN.label)
    }

    /**
     * Base storage receives every value first, and only then is the platform given a filtered
     * copy.
     */
    override fun storeParams(params: HashMap<String, Any?>) {
        super.storeParams(params)
        // Only string values are passed on to the platform
        val properties = hashMapOf<String, String>()
        // Example: {"name" to "a", "level" to 3, "x" to null} sends only name=a. The String type
        // test already rejects null.
        params.forEach {
            val key = it.key
            val value = it.value
            if (value != null && value is String) {
                properties[key] = value
            }
        }
        iPlatform.setUserProperties(properties)
    }

    override val trackingType: TrackingType get() = TrackingType.VNGGAMESID()

    override fun sendEvent(eventName: String?, params: HashMap<String, Any?>?) {
        if (ClassChecker.isClassAvailable("vn.com.quadeno.gg.ggsigninsdk.analytics.GgAnalytics")) {
            // A null event name is sent as an empty string.
            iPlatform.trackEvent(eventName.orEmpty(), params)
        }
    }

    override val isTrackingEnabled: Boolean get() {
        return ClassChecker.isClassAvailable("vn.com.quadeno.gg.ggsigninsdk.analytics.GgAnalytics")
    }

    override fun trackFlow(type: LoginType?, step: LoginStep, params: HashMap<String, *>?) {
        // Only SHOW_VIEW and CLICK produce an event. A CLICK with a null or unlisted login type
        // yields null, and then nothing is tracked.
        val event = when (step) {
            LoginStep.SHOW_VIEW -> EventName.SDK_LOGIN_FORM_SHOWN
            LoginStep.CLICK -> {
                when (type) {
                    LoginType.GGID -> EventName.SDK_CLICK_GGID_LOGIN_BTN
                    LoginType.ZINGID -> EventName.SDK_CLICK_ZING_LOGIN_BTN
                    LoginType.FACEBOOK -> EventName.SDK_CLICK_FB_LOGIN_BTN
                    LoginType.GOOGLE -> EventName.SDK_CLICK_GOOGLE_LOGIN_BTN
                    LoginType.APPLE -> EventName.SDK_CLICK_APPLE_LOGIN_BTN
                    LoginType.GUEST -> EventName.SDK_CLICK_GUEST_LOGIN_BTN
                    else -> null
                }

            }

            else -> null
        }
        event?.apply {
            trackEvent(this)
        }
    }
}
