/*
 * Tracker that forwards analytics to Firebase on top of BaseTracker's own parameter handling. The
 * injected instance is typed Any? and cast with as? at each use. If it is null or not
 * FirebaseAnalytics, every Firebase call is skipped, while the base-class calls still run.
 */
package vng.com.sdk.internal

import androidx.core.os.bundleOf
import com.google.firebase.analytics.FirebaseAnalytics
import javax.inject.Inject
import javax.inject.Singleton
import vng.com.sdk.core.data.models.TrackingType
import vng.com.sdk.internal.core.data.models.GameInfo

@Singleton
class FirebaseTracker @Inject constructor(@InjectQualifier private val analyticsInstance: Any?, gameInfo: GameInfo) :
    BaseTracker(gameInfo) {

    override fun addParam(key: String, value: Any?) {
        super.addParam(key, value)
        (analyticsInstance as? FirebaseAnalytics)?.setDefaultEventParameters(bundleOf(key to value))
    }

    override fun storeParams(map: HashMap<String, Any?>) {
        super.storeParams(map)
        (analyticsInstance as? FirebaseAnalytics)?.setDefaultEventParameters(map.toBundle())
    }

    /**
     * True only if the Firebase Analytics class can be found by name at runtime; the injected
     * instance itself is not checked.
     */
    override val isTrackingEnabled: Boolean
        get() = ClassChecker.isClassPresent("com.google.firebase.analytics.FirebaseAnalytics")

    override val trackingType: TrackingType
        get() = TrackingType.FIREBASE()

    /**
     * A null event name is logged as an empty string; unlike the param methods, this does not call
     * the base class.
     */
    override fun sendEvent(eventName: String?, map: HashMap<String, Any?>?) {
        (analyticsInstance as? FirebaseAnalytics)?.logEvent(eventName.orEmpty(), map.toBundle())
    }
    override fun createTrackerConfig(): TrackerConfig? = TrackerConfig.SDK_GOOGLE

}
