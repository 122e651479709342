package vng.com.sdk.internal

import android.os.Bundle
import com.appsflyer.adrevenue.adnetworks.generic.MediationNetwork
import com.facebook.appevents.AppEventsConstants
import com.facebook.appevents.AppEventsLogger
import java.math.BigDecimal
import java.util.Currency
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import vng.com.sdk.core.data.models.TrackingType
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.data.models.NotificationEvent
import vng.com.sdk.internal.core.helper.SdkLogger

/** What every tracker answers: BaseTracker's calls, which TrackingManager fans out. */
interface TrackingService {
    fun trackScreen(lastEventName: String)
    fun trackFlow(loginType: LoginType?, step: SdkTrackingConstants.Step, params: HashMap<String, *>?)
    fun trackCustom(eventName: String, parameters: HashMap<String, Any?>, vararg trackingTypes: TrackingType)
    fun trackClickLanguage(params: HashMap<String, Any?>?)
    fun trackClickSupport(params: HashMap<String, Any?>?)
    fun trackAdRevenue(
        monetizationNetwork: String,
        mediationNetwork: MediationNetwork,
        eventRevenueCurrency: Currency,
        revenue: Double,
        nonMandatory: Map<String, String>
    )
    fun trackUserProperties(profile: HashMap<String, *>?)
    fun trackBoolValue(key: String?, value: Boolean)
    fun onUserLogin(profile: HashMap<String, Any?>, provider: String? = null)
    fun trackIntValue(errorMessage: String, value: Int)
    fun trackPurchase(id: Bundle?, revenue: Double, currency: String)
    fun trackListEvent(chargeDetails: HashMap<String, *>, items: ArrayList<out HashMap<String, *>>)
    fun trackInitiatedCheckout(result: Bundle?, amount: Double)
    fun trackEvent(screenName: String)
    fun trackNotification(notificationEvent: NotificationEvent)
}

/** The SDK's own event socket that a tracker sends to, by its path (GameInfo's socket map). */
typealias TrackerConfig = SdkPathType
typealias SocketMode = SdkPathType

/**
 * A tracker's own event channel: the JSON events that it is handed wait in a queue, and flush
 * posts them as one JSON array to the socket's path, with the socket's client token. Once started,
 * each event is posted in the background as it comes. A failed post keeps the events for the next
 * flush.
 */
class EventSink(private val config: SdkPathType) {

    @Inject
    lateinit var okHttpClient: OkHttpClient

    @Inject
    lateinit var gameInfo: GameInfo

    private val pending = ArrayList<JSONObject>()

    @Volatile
    private var started = false

    /** Builds the sink's network client from the graph; from then on each event is sent as it comes. */
    fun start() {
        PassSdk.getInstance().getPassSdkComponent().gtAnalyticsSubcomponentBuilder().build().inject(this)
        started = true
    }

    fun sendJson(json: JSONObject) {
        synchronized(pending) { pending.add(json) }
        if (started) CoroutineScope(Dispatchers.IO).launch { flush() }
    }

    fun send(json: JSONObject) = sendJson(json)

    @Synchronized
    fun flush() {
        val socket = gameInfo.getSocket(config) ?: return
        val batch = synchronized(pending) { ArrayList(pending).also { pending.clear() } }
        if (batch.isEmpty()) return
        val request = Request.Builder()
            .url("https://${socket.name}${config.path}")
            .header("Authorization", socket.clientToken.orEmpty())
            .post(JSONArray(batch).toString().toRequestBody("application/json".toMediaType()))
            .build()
        try {
            okHttpClient.newCall(request).execute().use { response ->
                if (!response.isSuccessful) throw java.io.IOException("HTTP ${response.code}")
            }
        } catch (e: Exception) {
            SdkLogger.error(SdkLogger.LogType.ANALYTICS, "Failed to send ${batch.size} event(s) to ${config.path}", e)
            synchronized(pending) { pending.addAll(0, batch) }
        }
    }
}

/**
 * Facebook's app events: every event goes to AppEventsLogger, purchases and checkouts to its own
 * calls. The logger is the graph's (AnalyticsModule.provideFacebookLogger); off without it, when
 * the Facebook SDK is missing or not initialised.
 */
@Singleton
class FacebookTracker @Inject constructor(
    @SdkQualifier facebookLogger: Any?,
    gameInfo: GameInfo,
) : BaseTracker(gameInfo) {

    private val logger = facebookLogger as? AppEventsLogger

    override val trackingType: TrackingType
        get() = TrackingType.FACEBOOK()

    override val isTrackingEnabled: Boolean
        get() = logger != null

    override fun createTrackerConfig(): SdkPathType = SdkPathType.SDK_FACEBOOK

    override fun sendEvent(eventName: String?, params: HashMap<String, Any?>?) {
        logger?.logEvent(eventName, params.toBundle())
    }

    override fun trackPurchase(id: Bundle?, revenue: Double, currency: String) {
        logger?.logPurchase(BigDecimal.valueOf(revenue), Currency.getInstance(currency), id)
    }

    override fun trackInitiatedCheckout(result: Bundle?, amount: Double) {
        logger?.logEvent(AppEventsConstants.EVENT_NAME_INITIATED_CHECKOUT, amount, result)
    }
}

/** The map as event parameters: text, numbers and flags keep their type, the rest go as text. */
fun Map<String, *>?.toBundle(): Bundle = Bundle().also { bundle ->
    this?.forEach { (key, value) ->
        when (value) {
            null -> Unit
            is String -> bundle.putString(key, value)
            is Int -> bundle.putInt(key, value)
            is Long -> bundle.putLong(key, value)
            is Double -> bundle.putDouble(key, value)
            is Float -> bundle.putFloat(key, value)
            is Boolean -> bundle.putBoolean(key, value)
            else -> bundle.putString(key, value.toString())
        }
    }
}

/** Runs [onChange] on each stored value, for as long as the store lives (TrackingManager's form). */
internal fun <T : JsonCopyable<T>> ConfigProvider<T>.observeDataStore(onChange: suspend (T) -> Unit) =
    observeDataStore(CallbackWithScope<T, Unit>(success = { data -> if (data != null) onChange(data) }), false)

/** VGSDKAnalytics' named form: forceIgnore leaves out the SDK socket's copy of the event. */
internal fun TrackingManager.trackEvent(event: String?, map: HashMap<String, *>?, apps: Array<out TrackingType>, forceIgnore: Boolean) =
    trackEvent(event, map, *apps, shouldAddDefaultParams = !forceIgnore)
