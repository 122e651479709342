/*
 * Sends tracker events to ThinkingData's analytics SDK, converting the property map with
 * AlertDialogHelper.toProperties before TDAnalytics.track.
 */
package vng.com.sdk.internal

import cn.thinkingdata.analytics.TDAnalytics
import javax.inject.Inject
import javax.inject.Singleton
import vng.com.sdk.core.data.models.TrackingType
import vng.com.sdk.internal.core.data.models.GameInfo

@Singleton
internal class ThinkingDataTracker @Inject constructor(gameInfo: GameInfo) :
    BaseTracker(gameInfo) {

    override fun sendEvent(eventName: String?, map: HashMap<String, Any?>?) {
        TDAnalytics.track(eventName, AlertDialogHelper.toProperties(map))
    }

    override val trackingType: TrackingType
        get() = TrackingType.THINKING_DATA()

    /**
     * Checked on every read: tracking is enabled only when the TDAnalytics class is found at
     * runtime.
     */
    override val isTrackingEnabled: Boolean get() =
        ClassChecker.isClassAvailable("cn.thinkingdata.analytics.TDAnalytics")
}
