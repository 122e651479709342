/*
 * Reports ad revenue to AppsFlyer. trackAdRevenue turns its arguments into a string-keyed event
 * map and hands it to the inherited sendLog, using the monetization network as the event name.
 * When the callback reports the event as sent, the unchanged arguments are forwarded to
 * AppsFlyerAdRevenue.logAdRevenue. Tracking counts as enabled only when isClassAvailable finds the
 * AppsFlyer ad revenue class by name.
 */
package vng.com.sdk.internal

import android.content.Context
import com.appsflyer.adrevenue.AppsFlyerAdRevenue
import com.appsflyer.adrevenue.adnetworks.generic.MediationNetwork
import java.util.Currency
import javax.inject.Inject
import javax.inject.Singleton
import vng.com.sdk.core.data.models.TrackingType
import vng.com.sdk.internal.core.data.models.GameInfo

@Singleton
class AppsFlyerTracker @Inject constructor(
    @RuntimeQualifier private val context: Context,
    gameInfo: GameInfo
) :
    BaseTracker(gameInfo) {

    override val trackingType: TrackingType
        get() = TrackingType.APPSFLYER_AD_REVENUE()

    /**
     * The class is named as a string, so this getter does not itself reference the AppsFlyer type.
     */
    override val isTrackingEnabled: Boolean
        get() = isClassAvailable("com.appsflyer.adrevenue.AppsFlyerAdRevenue")

    override fun trackAdRevenue(
        monetizationNetwork: String,
        mediationNetwork: MediationNetwork,
        eventRevenueCurrency: Currency,
        eventRevenue: Double,
        nonMandatory: Map<String, String>
    ) {
        // Copies nonMandatory, so the three added keys never reach the map passed to logAdRevenue.
        // Revenue is stored as text, e.g. 1.5 becomes "1.5".
        val event = HashMap<String, Any?>(nonMandatory)
        event["MediationNetwork"] = mediationNetwork.name
        event["Currency"] = eventRevenueCurrency.currencyCode
        event["eventRevenue"] = eventRevenue.toString()
        sendLog(
            monetizationNetwork,
            event,
            trackingType,
            object : EventCallback() {
                override fun onEventSent(eventName: String) {
                    AppsFlyerAdRevenue.logAdRevenue(
                        monetizationNetwork, mediationNetwork, eventRevenueCurrency,
                        eventRevenue, nonMandatory
                    )
                }
            })
    }

    override fun sendEvent(eventName: String?, params: HashMap<String, Any?>?) {

    }
}
