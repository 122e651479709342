package vng.com.sdk.internal

import android.os.Bundle
import com.appsflyer.adrevenue.adnetworks.generic.MediationNetwork
import org.json.JSONObject
import vng.com.sdk.core.data.models.TrackingType
import vng.com.sdk.core.data.models.TrackingType.ALL
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.SdkTrackingConstants.Event
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.data.models.NotificationEvent
import vng.com.sdk.internal.core.helper.SdkLogger
import java.util.Currency
import java.util.UUID

abstract class BaseTracker(val gameInfo: GameInfo): TrackingService {

    companion object {
        /**
         * Created once per process when the companion is first touched, so every tracker instance
         * and subclass shares the same session_id.
         */
        val sessionId = UUID.randomUUID().toString()
    }

    var userInfo: UserInfo? = null

    /**
     * Internal event sink used to send analytics events, created lazily from [createTrackerConfig].
     */
    private var tracker: EventSink? = null

    /**
     * Returns the simple class name used for logging.
     */
    private val simpleClassName
        get() = javaClass.simpleName

    /** Default parameters appended to every outgoing event (e.g., session id). */
    private var defaultParams = hashMapOf<String, Any?>("session_id" to sessionId)

    /** Name of the last sent event, attached to custom events as last_tracking_event. */
    var lastEventName: String = ""
        private set

    /** Type of tracking handled by this class (e.g., Facebook/Firebase/AppsFlyer...). */
    abstract val trackingType: TrackingType

    /** Whether this destination's library is there; TrackingManager keeps only trackers that answer true. */
    open val isTrackingEnabled: Boolean
        get() = true

    /**
     * Send an event to the underlying destination (Facebook/Firebase/etc).
     * Concrete implementations should forward to the appropriate SDK.
     */
    abstract fun sendEvent(eventName: String?, params: HashMap<String, Any?>?)

    /**
     * Runs during base construction, before subclass property initializers; an override of
     * createTrackerConfig that reads subclass fields sees them uninitialized here.
     */
    init {
        val tracker = getTracker()
        tracker?.start()
    }

    /**
     * Optionally create a SdkPathType configuration for the internal tracker.
     * Return null to disable the internal tracker for this sink.
     */
    open fun createTrackerConfig(): SdkPathType? {
        return null
    }

    /**
     * Return a baseline set of parameters added to every event (e.g., timestamp).
     */
    private fun createBaseParams(): HashMap<String, Any?> {
        return hashMapOf(
                "timestamp" to currentTimeSeconds()
        )
    }

    /**
     * Store default parameters which will be merged with event params when sending.
     */
    open fun storeParams(params: HashMap<String, Any?>) {
        log("params: $params, trackingType: $trackingType")
        synchronized(defaultParams) {
            defaultParams.putAll(params)
        }
    }

    /**
     * Add a single default parameter.
     */
    open fun addParam(key: String, value: Any?) {
        log("key: $key, value: $value, trackingType: $trackingType")
        synchronized(defaultParams) {
            defaultParams[key] = value
        }
    }

    /**
     * Merge provided parameters with the stored defaults. Null values are dropped.
     */
    fun mergeWithDefaults(parameters: HashMap<String, *>?): HashMap<String, Any?> {
        // Precedence, lowest to highest: base timestamp, then stored defaults (added only for keys
        // not already present, so a stored "timestamp" never overrides the fresh one), then
        // non-null caller parameters, which override both.
        val objectParams = HashMap<String, Any?>()
        objectParams.putAll(createBaseParams())
        // Both the read here and the writes in storeParams/addParam lock the same map instance;
        // defaultParams must not be reassigned or the lock stops covering writers.
        synchronized(defaultParams) {
            defaultParams.forEach { (key, value) ->
                if (!objectParams.containsKey(key)) {
                    objectParams[key] = value
                }
            }
        }
        val params: HashMap<String, Any?> = HashMap()
        parameters?.forEach { (key, value) ->
            if (value != null) {
                when (value) {
                    is String -> params[key] = value
                    else -> params[key] = value
                }
            }
        }
        objectParams.putAll(params)
        return objectParams
    }

    /**
     * Add parameters to defaults. Adds only if there is any matching tracking type specified.
     */
    open fun addDefaultParams(params: HashMap<String, Any?>, vararg trackingTypes: TrackingType = arrayOf(ALL)) {
        // Parameters are stored when the list contains ALL or an entry equal to this tracker's
        // type; an empty list stores nothing.
        val hasAll = trackingTypes.indexOf(ALL) >= 0
        val hasCurrent = trackingTypes.indexOf(this.trackingType) >= 0
        if (!hasAll && !hasCurrent) return
        storeParams(params)
    }

    /**
     * Add a single parameter to defaults. Adds only if there is any matching tracking type specified.
     */
    open fun addDefaultParam(key: String, value: Any?, vararg trackingTypes: TrackingType = arrayOf(ALL)) {
        val hasAll = trackingTypes.indexOf(ALL) >= 0
        val hasCurrent = trackingTypes.indexOf(this.trackingType) >= 0
        if (!hasAll && !hasCurrent) return
        addParam(key, value)
    }

    /**
     * Low level send log for the specific tracking implementation.
     */
    fun sendLog(eventName: String?, params: HashMap<String, Any?>?, trackingType: TrackingType, sendLog: EventCallback = object: EventCallback() {
        override fun onEventSent(eventName: String) {
            sendEvent(eventName, params)
        }
    }) {
        try {
            val prefix = trackingType.prefix
            // With prefix "vgsdk_fb_" and event "login" the name becomes "vgsdk_fb_login"; a null
            // eventName with a prefix yields "vgsdk_fb_null", which passes the empty check below.
            val eventNameWithPrefix = if (prefix != null) "$prefix$eventName" else eventName
            val params = params ?: hashMapOf()
            // Written into the caller's map, so EventType is set before the empty-name check and
            // stays in the map when that check returns early.
            params["EventType"] = eventNameWithPrefix.toString()
            if (eventNameWithPrefix == null || eventNameWithPrefix.trim().isEmpty()) {
                SdkLogger.error(SdkLogger.LogType.ANALYTICS, "Cannot send event because eventName is empty")
                return
            }
            // The internal tracker receives the JSON including EventType; it is removed afterwards
            // so the destination SDK and the log do not get it.
            trackJson(params.toJsonObject())
            // remove EventType from parameters
            params.remove("EventType")
            val builder = StringBuilder("\n\t\t")
            params.forEach { (key, value) ->
                builder.append("- ")
                builder.append(key)
                builder.append(": ")
                builder.append(value)
                builder.append("\n\t\t")
            }
            log("SEND_EVENT: ${this.trackingType.name()}\n\tEventName: $eventNameWithPrefix\n\tparams: $builder")
            trackScreen(eventNameWithPrefix)
            // The default callback captures the params argument, not the local copy; when params
            // was null the destination receives null rather than the map built above.
            sendLog.onEventSent(eventNameWithPrefix)
        } catch (throwable: Throwable) {
            throwable.logError()
        }
    }

    /**
     * Callback to perform actual event dispatch after default params are merged.
     */
    abstract class EventCallback {
        abstract fun onEventSent(eventName: String)
    }

    /**
     * Get or create the internal tracker for this sink.
     */
    fun getTracker(): EventSink? {
        // Check-then-set without a lock: two threads arriving together can each build an
        // EventSink, and the last one assigned wins.
        val local = tracker
        if (local != null) return local

        // A config is kept only when gameInfo yields a socket for it; otherwise null is returned
        // and nothing is cached, so the next call tries again.
        val config = createTrackerConfig()
            ?.takeIf { gameInfo.getSocket(it) != null }
        return config?.let {
            EventSink(it).also { tt -> tracker = tt }
        }
    }

    /**
     * Flush any pending events from the internal tracker.
     */
    open fun flush() {
        getTracker()?.flush()
    }

    /**
     * Stores the name of the last sent event.
     */
    override fun trackScreen(lastEventName: String) {
        // Every sent event updates this, so trackCustom reports the most recently sent event, not
        // necessarily a screen.
        this.lastEventName = lastEventName
    }

    /**
     * Track event with Android Bundle parameters by converting to map.
     */
    open fun trackEvent(eventName: String?, parameters: Bundle?, trackingTypes: Array<out TrackingType> = arrayOf(ALL), sendNative: Boolean = true) {
        val hasCommon = trackingTypes.indexOf(ALL) >= 0
        val hasSpecific = trackingTypes.indexOf(this.trackingType) >= 0
        if (!hasCommon && !hasSpecific) {
            return
        }
        val objectParams: HashMap<String, Any?>? = parameters?.let {
            val objectParams = HashMap<String, Any?>()
            // Null Bundle values are dropped; an absent Bundle passes null through, which
            // mergeWithDefaults treats as no parameters.
            it.keySet().forEach { key ->
                val value = it.get(key)
                if (value != null) {
                    objectParams[key] = value
                }
            }
            objectParams
        }
        // sendNative is not forwarded: the map overload always receives true.
        trackEvent(eventName, objectParams, trackingTypes, sendNative = true)
    }

    /**
     * Track event with a map of params. The caller's entry for this tracker's type is used for sending,
     * so its prefix applies; otherwise this tracker's own type is used.
     */
    open fun trackEvent(eventName: String?, parameters: HashMap<String, *>?, trackingTypes: Array<out TrackingType> = arrayOf(ALL), sendNative: Boolean = true) {
        val hasCommon = trackingTypes.indexOf(ALL) >= 0
        val trackerTypeIndex = trackingTypes.indexOf(this.trackingType)
        val hasSpecific = trackerTypeIndex >= 0
        if (!hasCommon && !hasSpecific) {
            return
        }
        val finalParam = mergeWithDefaults(parameters)

        // convert to valid parameters
        val objectParams: HashMap<String, Any?> = HashMap()
        finalParam.forEach { (key, value) ->
            if (value != null) {
                when (value) {
                    is String -> objectParams[key] = value
                    else -> objectParams[key] = value
                }
            }
        }

        // Prefer the caller's instance of this tracker's type
        val updatedTrackingTypes = if (trackerTypeIndex in 0..<trackingTypes.size) trackingTypes[trackerTypeIndex] else this.trackingType
        sendLog(eventName, objectParams, updatedTrackingTypes)
    }

    /**
     * Track event name without parameters for provided destinations.
     */
    fun trackEvent(eventName: String?, vararg trackingTypes: TrackingType = arrayOf(ALL)) {
        trackEvent(eventName, HashMap<String, Any?>(), trackingTypes, sendNative = true)
    }

    /**
     * Track event by Event enum with Android Bundle parameters.
     */
    fun trackEvent(event: Event?, bundle: Bundle?, vararg trackingTypes: TrackingType = arrayOf(ALL)) {
        trackEvent(event?.label, bundle, trackingTypes)
    }

    /**
     * Track event by Event enum with Map parameters.
     */
    fun trackEvent(event: Event?, parameters: HashMap<String, *>?, vararg trackingTypes: TrackingType = arrayOf(ALL)) {
        trackEvent(event?.label, parameters, trackingTypes, sendNative = true)
    }

    /**
     * Track event by Event enum with no parameters for given destinations.
     */
    fun trackEvent(event: Event?, vararg trackingTypes: TrackingType = arrayOf(ALL)) {
        trackEvent(event?.label, HashMap<String, Any?>(), trackingTypes, sendNative = true)
    }

    /**
     * Tracks a login flow step as SDK_LOGIN_FLOW with a prefix per destination.
     */
    override fun trackFlow(loginType: LoginType?, step: SdkTrackingConstants.Step, params: HashMap<String, *>?) {
        // The flow and step arguments are not sent; each destination receives SDK_LOGIN_FLOW under
        // its own prefix.
        trackEvent(
            SdkTrackingConstants.Event.SDK_LOGIN_FLOW,
            params,
            TrackingType.APPSFLYER("vgsdk_af_"),
            TrackingType.FACEBOOK("vgsdk_fb_"),
            TrackingType.FIREBASE("vgsdk_frb_"),
            TrackingType.CLEVERTAP("vgsdk_clt_"),
            TrackingType.THINKING_DATA("vgsdk_td_")
        )
    }

    /**
     * Track custom event with last event name context and the String parameters for destinations.
     */
    override fun trackCustom(eventName: String, parameters: HashMap<String, Any?>, vararg trackingTypes: TrackingType) {
        val eventParams = hashMapOf<String, Any?>("last_tracking_event" to lastEventName)
        val objectParams: HashMap<String, Any?> = HashMap()
        // Only String values are kept; numbers, booleans and other types in parameters are
        // silently discarded.
        parameters.forEach { (key, value) ->
            if (value != null) {
                when (value) {
                    is String -> objectParams[key] = value
                }
            }
        }
        // A caller key "last_tracking_event" overrides the recorded last event name.
        eventParams.putAll(objectParams)
        trackEvent(eventName, eventParams, trackingTypes)
    }

    /**
     * Send raw JSON object to the internal tracker.
     */
    open fun trackJson(jsonObject: JSONObject?) {
        if (jsonObject != null) {
            getTracker()?.sendJson(jsonObject)
        }
    }

    /**
     * Log helper with calling method inference.
     */
    fun log(vararg params: Any?) {
        // Index 1 of the stack trace is the method that called log, which names the log line.
        val method = Throwable().stackTrace[1]
        val methodName = method.methodName
        SdkLogger.debug(SdkLogger.LogType.ANALYTICS, "$simpleClassName\n\t$methodName\n\tparams: ${params.joinToString()}")
    }

    override fun trackClickLanguage(params: HashMap<String, Any?>?) {

    }

    override fun trackClickSupport(params: HashMap<String, Any?>?) {

    }

    override fun trackAdRevenue(
        monetizationNetwork: String,
        mediationNetwork: MediationNetwork,
        eventRevenueCurrency: Currency,
        revenue: Double,
        nonMandatory: Map<String, String>
    ) {

    }

    /**
     * Track user properties
     */
    override fun trackUserProperties(profile: HashMap<String, *>?) {

    }

    override fun trackBoolValue(key: String?, value: Boolean) {

    }

    override fun onUserLogin(profile: HashMap<String, Any?>, provider: String?) {

    }

    override fun trackIntValue(errorMessage: String, value: Int) {

    }

    override fun trackPurchase(id: Bundle?, revenue: Double, currency: String) {

    }

    override fun trackListEvent(chargeDetails: HashMap<String, *>, items: ArrayList<out HashMap<String, *>>) {

    }

    override fun trackInitiatedCheckout(result: Bundle?, amount: Double) {

    }

    override fun trackEvent(screenName: String) {

    }

    override fun trackNotification(notificationEvent: NotificationEvent) {

    }

    /** Hands the push token to the destinations that send pushes. */
    open fun pushFcmRegistrationId(fcmId: String?, register: Boolean) {

    }

}
