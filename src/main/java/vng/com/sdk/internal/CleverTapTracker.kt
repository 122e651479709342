/*
 * Forwards tracking calls to a CleverTap client that is injected as an untyped object. Every
 * method casts it with as? and does nothing when the client is null or not a CleverTapAPI.
 * isTrackingEnabled looks the SDK class up by name, and trackingType reports CLEVERTAP. Map and
 * list arguments are copied into HashMap<String, Any?> and ArrayList shapes before they are
 * pushed.
 */
package vng.com.sdk.internal

import com.clevertap.android.sdk.CleverTapAPI
import javax.inject.Inject
import javax.inject.Singleton
import vng.com.sdk.core.data.models.TrackingType
import vng.com.sdk.internal.core.data.models.GameInfo

@Singleton
internal class CleverTapTracker @Inject constructor(
    @ServiceQualifier private val cleverTapClient: Any?,
    gameInfo: GameInfo
) : BaseTracker(gameInfo) {
    override val isTrackingEnabled: Boolean get() {
        return ClassChecker.isClassPresent("com.clevertap.android.sdk.CleverTapAPI")
    }

    override fun onUserLogin(profile: HashMap<String, Any?>, cleverID: String?) {
        (cleverTapClient as? CleverTapAPI)?.onUserLogin(profile, cleverID)
    }

    override fun trackEvent(screenName: String) {
        (cleverTapClient as? CleverTapAPI)?.recordScreen(screenName)
    }

    override fun sendEvent(eventName: String?, partnerMap: HashMap<String, Any?>?) {
        (cleverTapClient as? CleverTapAPI)?.pushEvent(eventName, partnerMap)
    }

    override fun trackListEvent(
        chargeDetails: HashMap<String, *>,
        items: ArrayList<out HashMap<String, *>>
    ) {
        (cleverTapClient as? CleverTapAPI)?.pushChargedEvent(HashMap<String, Any?>(chargeDetails), ArrayList(items.map { HashMap<String, Any?>(it) }))
    }

    override fun trackUserProperties(profile: HashMap<String, *>?) {
        (cleverTapClient as? CleverTapAPI)?.pushProfile(profile?.let { HashMap<String, Any?>(it) })
    }

    override fun pushFcmRegistrationId(fcmId: String?, register: Boolean) {
        (cleverTapClient as? CleverTapAPI)?.pushFcmRegistrationId(fcmId, register)
    }

    override fun trackIntValue(errorMessage: String, errorCode: Int) {
        (cleverTapClient as? CleverTapAPI)?.pushError(errorMessage, errorCode)
    }

    override val trackingType: TrackingType
        get() = TrackingType.CLEVERTAP()
}
