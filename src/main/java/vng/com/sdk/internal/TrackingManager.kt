/*
 * Fans each tracking call out to a list of vendor trackers and, for some calls, sends an extra
 * copy to the SDK's own event socket. The constructor adds each injected tracker whose
 * isTrackingEnabled is true, in a fixed order, and every override then loops over that list in
 * that order. The init block also observes the stored user config. When the logged-in user or
 * login type changes, it updates vendor user ids and calls onUserLogin. The short public functions
 * near the end map PassSdk's names onto the overrides.
 */
package vng.com.sdk.internal

import android.os.Bundle
import cn.thinkingdata.analytics.TDAnalytics
import com.appsflyer.AppsFlyerLib
import com.appsflyer.adrevenue.adnetworks.generic.MediationNetwork
import java.util.Currency
import javax.inject.Inject
import javax.inject.Singleton
import org.json.JSONException
import org.json.JSONObject
import vng.com.sdk.core.data.models.TrackingType
import vng.com.sdk.internal.TrackingConstants.EventName
import vng.com.sdk.internal.TrackingConstants.LoginStep
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.data.models.NotificationEvent
import vng.com.sdk.internal.core.helper.gson.GsonUtils

@Singleton
internal class TrackingManager @Inject constructor(
    appsflyerTracking: AppsFlyerEventTracker,
    facebookTracking: FacebookTracker,
    firebaseTracking: FirebaseTracker,
    cyvonixIDTracking: GameTrackingHandler,
    passTracking: SessionManager,
    adRevenueTracking: AppsFlyerTracker,
    cleverTapTracking: CleverTapTracker,
    thinkingDataTracking: ThinkingDataTracker,
    apolloTracking: ApolloTracker,
    gameInfo: GameInfo
) : BaseTracker(gameInfo) {

    /**
     * Filled only by the init block, which checks isTrackingEnabled once. A tracker disabled at
     * construction is never added and gets no events, even if it is enabled later. It is declared
     * above init, so the list already exists when init runs.
     */
    private val trackers = ArrayList<BaseTracker>()

    private fun addTracking(tracker: BaseTracker) {
        if (tracker.isTrackingEnabled) {
            log("addTracking $tracker")
            trackers.add(tracker)
        }
    }

    /**
     * Builds the socket copy of an event: the params are merged via mergeWithDefaults and the name
     * is prefixed, so "login" becomes "vgsdk_dp_login". That name goes to trackScreen and is
     * stored under "EventType" before the map is sent as JSON. If socket is null, trackScreen
     * still runs but nothing is sent.
     */
    private fun trackSdkEvent(eventName: String?, params: HashMap<String, *>?) {
        val trackingParams = mergeWithDefaults(params)
        val sdkEventName = "vgsdk_dp_$eventName"
        trackScreen(sdkEventName)
        trackingParams["EventType"] = sdkEventName
        socket?.send(trackingParams.toJsonObject())
    }

    override val trackingType: TrackingType
        get() = TrackingType.ALL

    /**
     * dispatchJson compares a message's mode with this SDK value to decide whether the message
     * also goes to the socket.
     */
    override fun createTrackerConfig(): TrackerConfig? = TrackerConfig.SDK

    /** The SDK's own event channel. */
    private val socket: EventSink?
        get() = getTracker()

    init {
        // The order of these calls is the order in which every fan-out loop reaches the trackers.
        addTracking(appsflyerTracking)
        addTracking(facebookTracking)
        addTracking(firebaseTracking)
        addTracking(cyvonixIDTracking)
        addTracking(passTracking)
        addTracking(adRevenueTracking)
        addTracking(cleverTapTracking)
        addTracking(thinkingDataTracking)
        addTracking(apolloTracking)
        ServiceLocator.getInstance()
            .userConfig
            .observeDataStore { userConfig ->
                // nothing to update while the user and login type stay the same
                if (userInfo != null && userConfig.lastUserInfo?.userId == userInfo?.userId && userConfig.lastUserInfo?.loginType == userInfo?.loginType) return@observeDataStore
                // When lastUserInfo is null, userInfo becomes null. The guard above then fails on
                // the next emission, so that emission is processed in full again.
                userInfo = userConfig.lastUserInfo
                userConfig.lastUserInfo?.apply {
                    // The AppsFlyer and ThinkingData calls run only when isClassAvailable reports
                    // the vendor class by name, so a build without that library skips them.
                    if (isClassAvailable("com.appsflyer.AppsFlyerLib")) {
                        AppsFlyerLib.getInstance().setCustomerUserId(userId)
                    }
                    if (isClassAvailable("cn.thinkingdata.analytics.TDAnalytics")) {
                        try {
                            val superProperty = JSONObject()
                            superProperty.put("login_channel", loginTypeForTracking())
                            superProperty.put("user_id", userId)
                            TDAnalytics.setSuperProperties(superProperty)
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }
                // Missing values become empty strings; for example, a user with no socialID sends
                // "social_id" as "". The country code comes from a blocking read of the game
                // config, made inside this observer.
                val userInfoJson = GsonUtils.toJson(
                    hashMapOf(
                        "user_id" to (userInfo?.userId ?: ""),
                        "social_id" to (userInfo?.socialID ?: ""),
                        "country_code" to (ServiceLocator.getInstance()
                            .gameConfig
                            .getDataStoreBlocking()
                            .countryValue
                            ?.countryCode ?: ""),
                    )
                )
                // Goes through this class's own onUserLogin override, so every tracker in the list
                // receives the profile.
                onUserLogin(hashMapOf("user_info" to userInfoJson))
            }
    }

    override fun trackClickSupport(profile: HashMap<String, Any?>?) {
        trackers.forEach {
            it.trackClickSupport(profile)
        }
    }

    override fun flush() {
        trackers.forEach {
            it.flush()
        }
        // The trackers flush first and the socket last.
        socket?.flush()
    }

    override fun addDefaultParams(params: HashMap<String, Any?>, vararg trackingTypes: TrackingType) {
        trackers.forEach {
            it.addDefaultParams(params, *trackingTypes)
        }
        // After every tracker has received the map, the same map is also handed to storeParams.
        storeParams(params)
    }

    override fun trackClickLanguage(params: HashMap<String, Any?>?) {
        trackers.forEach {
            it.trackClickLanguage(params)
        }
    }

    override fun addDefaultParam(key: String, value: Any?, vararg trackingTypes: TrackingType) {
        trackers.forEach {
            it.addDefaultParam(key, value, *trackingTypes)
        }
        // After the trackers, the pair is also passed to addParam on this manager.
        addParam(key, value)
    }

    override fun trackEvent(eventName: String?, params: HashMap<String, *>?, vararg trackingTypes: TrackingType, shouldAddDefaultParams: Boolean) {
        trackers.forEach { tracker ->
            tracker.trackEvent(eventName, params, trackingTypes)
        }
        // The socket copy is sent only when shouldAddDefaultParams is true. The logEvent aliases
        // pass false, so their events reach the vendor trackers only.
        if (shouldAddDefaultParams) {
            trackSdkEvent(eventName, params)
        }
    }

    override fun trackEvent(eventName: String?, params: Bundle?, vararg trackingTypes: TrackingType, shouldAddDefaultParams: Boolean) {
        trackers.forEach { tracker -> tracker.trackEvent(eventName, params, trackingTypes) }
        if (shouldAddDefaultParams) {
            // Converts the Bundle into a map for the socket copy. Keys with null values are
            // dropped, and a null Bundle gives null params.
            trackSdkEvent(eventName, params?.let { bundle ->
                hashMapOf<String, Any>().also { hashMap ->
                    for (key in bundle.keySet()) {
                        bundle.get(key)?.let { hashMap[key] = it }
                    }
                }
            })
        }
    }

    override fun trackCustom(eventName: String, parameters: HashMap<String, Any?>, vararg trackingTypes: TrackingType) {
        trackers.forEach {
            it.trackEvent(eventName, parameters, trackingTypes)
        }
        // Unlike trackEvent, this always sends a socket copy. It holds last_tracking_event plus
        // only the String-valued parameters, added afterwards, so a String parameter with that
        // same key replaces it. For example, {"level" to 3, "map" to "forest"} sends
        // last_tracking_event and map only.
        trackSdkEvent(eventName, hashMapOf<String, Any?>("last_tracking_event" to lastEventName).apply {
            putAll(parameters.filterValues { it is String })
        })
    }

    override fun trackJson(jsonObject: JSONObject?) {
        trackers.forEach {
            it.trackJson(jsonObject)
        }
    }

    /**
     * Forwards a socket message to the trackers of the given mode, and to the socket when the mode is this tracker's own.
     */
    fun dispatchJson(socketMode: TrackerConfig, jsonObject: JSONObject?) {
        // dispatch to the trackers of this mode
        trackers.forEach {
            // A tracker gets the message only when its own config equals socketMode. A null
            // jsonObject still reaches matching trackers, but the check below keeps it off the
            // socket.
            if (it.createTrackerConfig() == socketMode) {
                it.trackJson(jsonObject)
            }
        }
        // forward to the socket only for the SDK mode
        if (socketMode == createTrackerConfig() && jsonObject != null) {
            socket?.send(jsonObject)
        }
    }

    override fun trackUserProperties(params: HashMap<String, *>?) {
        trackers.forEach {
            it.trackUserProperties(params)
        }
    }

    override fun trackAdRevenue(monetizationNetwork: String,
                                mediationNetwork: MediationNetwork,
                                eventRevenueCurrency: Currency,
                                eventRevenue: Double,
                                nonMandatory: Map<String, String>) {
        trackers.forEach {
            it.trackAdRevenue(monetizationNetwork, mediationNetwork, eventRevenueCurrency, eventRevenue, nonMandatory)
        }
    }

    override fun trackNotification(notificationEvent: NotificationEvent) {
        trackers.forEach {
            it.trackNotification(notificationEvent)
        }
    }

    override fun sendEvent(eventName: String?, params: HashMap<String, Any?>?) {
        trackers.forEach {
            it.sendEvent(eventName, params)
        }
    }

    override fun trackInitiatedCheckout(params: Bundle?, price: Double) {
        trackers.forEach {
            it.trackInitiatedCheckout(params, price)
        }
    }

    override fun trackPurchase(params: Bundle?, price: Double, currency: String) {
        trackers.forEach {
            it.trackPurchase(params, price, currency)
        }
    }

    override fun trackFlow(loginType: LoginType?, step: LoginStep, params: HashMap<String, *>?) {
        trackers.forEach {
            it.trackFlow(loginType, step, params)
        }
        // The socket copy always takes the SDK_LOGIN_FLOW label as its name, whatever the step.
        // loginType and step go only to the vendor trackers, and the socket sees just the params.
        trackSdkEvent(EventName.SDK_LOGIN_FLOW.label, params)
    }

    override fun trackListEvent(chargeDetails: HashMap<String, *>, items: ArrayList<out HashMap<String, *>>) {
        trackers.forEach {
            it.trackListEvent(chargeDetails, items)
        }
    }

    override fun trackEvent(screenName: String) {
        trackers.forEach {
            it.trackEvent(screenName)
        }
    }

    override fun trackIntValue(errorMessage: String, eventValue: Int) {
        trackers.forEach {
            it.trackIntValue(errorMessage, eventValue)
        }
    }

    override fun onUserLogin(profile: HashMap<String, Any?>, userId: String?) {
        trackers.forEach {
            it.onUserLogin(profile, userId)
        }
    }

    override fun trackBoolValue(eventName: String?, eventValue: Boolean) {
        trackers.forEach {
            it.trackBoolValue(eventName, eventValue)
        }
    }

    override fun pushFcmRegistrationId(fcmId: String?, register: Boolean) {
        trackers.forEach {
            it.pushFcmRegistrationId(fcmId, register)
        }
    }

    // The names that PassSdk calls the calls above by.

    fun setPushToken(token: String?, register: Boolean) = pushFcmRegistrationId(token, register)

    /**
     * params is copied into a new HashMap<String, Any?> to fit addDefaultParams. With no types
     * given, the target is TrackingType.ALL.
     */
    fun setProperties(params: HashMap<String, *>, trackingTypes: Array<out TrackingType> = arrayOf(TrackingType.ALL)) =
        addDefaultParams(HashMap<String, Any?>(params), *trackingTypes)

    fun logPurchase(params: Bundle?, price: Double, currency: String) = trackPurchase(params, price, currency)

    fun logInitiatedCheckout(params: Bundle?, price: Double) = trackInitiatedCheckout(params, price)

    fun logAdRevenue(
        monetizationNetwork: String,
        mediationNetwork: MediationNetwork,
        eventRevenueCurrency: Currency,
        eventRevenue: Double,
        nonMandatory: Map<String, String>
    ) = trackAdRevenue(monetizationNetwork, mediationNetwork, eventRevenueCurrency, eventRevenue, nonMandatory)

    /** An event for the vendor trackers only, without the SDK socket's copy. */
    fun logEvent(eventName: String?, params: HashMap<String, *>?, vararg trackingTypes: TrackingType) =
        trackEvent(eventName, params, *trackingTypes, shouldAddDefaultParams = false)

    fun logEvent(eventName: String?, params: Bundle?, vararg trackingTypes: TrackingType) =
        trackEvent(eventName, params, *trackingTypes, shouldAddDefaultParams = false)

    fun sendSocket(socketMode: SocketMode, jsonObject: JSONObject?) = dispatchJson(socketMode, jsonObject)

    /**
     * Reaches each tracker's trackEvent(screenName) only; no socket copy is made.
     */
    fun setScreenName(screenName: String) = trackEvent(screenName)

    fun setUserProfile(profile: HashMap<String, *>) = trackUserProperties(profile)

    fun pushChargedEvent(chargeDetails: HashMap<String, *>, items: ArrayList<HashMap<String, Any?>>) =
        trackListEvent(chargeDetails, items)

    /**
     * The code goes to the trackers as the int value for trackIntValue; nothing is sent to the
     * socket.
     */
    fun logError(errorMessage: String, code: Int) = trackIntValue(errorMessage, code)

    /**
     * The manager always reports itself enabled, whatever its trackers report.
     */
    override val isTrackingEnabled: Boolean
        get() = true
}
