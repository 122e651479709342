/*
 * Models and transport for analytics. AnalyticEvent is the JSON shape Gson writes for each event,
 * and AnalyticApi is a Retrofit interface that posts a list of them. AnalyticSendService cleans a
 * batch and posts it with a blocking call on the given executor, scheduling retries on that same
 * executor. The executor must therefore accept tasks until the retries are done.
 */
package vn.com.quadeno.gg.ggsigninsdk.analytics

import com.google.gson.annotations.SerializedName
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import vn.com.quadeno.gg.ggsigninsdk.common.OkHttpClientFactory

data class AnalyticClientInfo(val clientVersion: String, val sdkVersion: String) {
    /**
     * Always equal to sdkVersion.
     */
    val versionName: String get() = sdkVersion
}

/**
 * On the wire the fields use the snake_case keys; a null preEventId or countryCode is left out by
 * Gson's default settings.
 */
data class AnalyticEvent(
    @SerializedName("timestamp") val timestamp: Long,
    @SerializedName("tracking_session_id") val trackingSessionId: String,
    @SerializedName("pre_event_id") val preEventId: String?,
    @SerializedName("event_id") val eventId: String,
    @SerializedName("metadata") val metadata: Map<String, String>,
    @SerializedName("platform") val platform: String,
    @SerializedName("device_model") val deviceModel: String,
    @SerializedName("client_version") val clientVersion: String,
    @SerializedName("version_name") val versionName: String,
    @SerializedName("os_version") val osVersion: String,
    @SerializedName("country_code") val countryCode: String?,
    @SerializedName("language_code") val languageCode: String,
    @SerializedName("app_id") val appId: String,
)

interface AnalyticApi {
    companion object {
        /**
         * Builds a new Retrofit instance on each call, reading the tracking domain when create
         * runs.
         */
        fun create(): AnalyticApi = Retrofit.Builder()
            .baseUrl(InternalAnalyticConfiguration.trackingDomain)
            .addConverterFactory(GsonConverterFactory.create())
            .client(OkHttpClientFactory.getOkHttpClient())
            .build()
            .create(AnalyticApi::class.java)
    }

    /**
     * The leading slash makes the path absolute, so any path segment in the tracking domain is
     * replaced, not appended.
     */
    @POST("/v1/events")
    fun sendEvents(@Header("Authorization") authorization: String, @Body events: List<AnalyticEvent>): Call<Unit>
}

/**
 * Sends one batch on the executor: the special characters are taken out of the metadata, and a
 * failed send is tried again after DELAY_ANALYTIC_RETRY_MILLIS, up to retryAnalyticEventSentCount
 * times.
 */
internal class AnalyticSendService(
    private val events: List<AnalyticEvent>,
    private val executorService: ScheduledExecutorService,
    private val specialCharacters: List<Char>,
    private val analyticApi: AnalyticApi,
) : Runnable {
    /**
     * Counts this batch's retries. It is touched only by send, and each retry is scheduled only
     * after the previous attempt has finished.
     */
    private var retries = 0

    /**
     * Drops every listed character: with the list ['#'], the value a#b becomes ab.
     */
    private fun clean(value: String) = value.filterNot { it in specialCharacters }

    override fun run() {
        // Only metadata keys and values are cleaned; other fields are copied unchanged. Keys that
        // match after cleaning collapse into one entry, and the later entry wins.
        val cleaned = events.map { event ->
            event.copy(metadata = event.metadata.entries.associate { clean(it.key) to clean(it.value) })
        }
        // run only cleans, on its caller's thread; the network call happens on the executor.
        executorService.execute { send(cleaned) }
    }

    private fun send(batch: List<AnalyticEvent>) {
        val sent = try {
            // execute() blocks the executor thread; a non-2xx answer and any exception both count
            // as not sent.
            analyticApi.sendEvents(GgAnalyticsInfoManager.authorizationTokenHeader, batch).execute().isSuccessful
        } catch (e: Exception) {
            false
        }
        // retries++ compares before it increments: with a count of 3, failures at 0, 1 and 2
        // schedule a retry, giving one send plus up to 3 retries. A count of 0 or less means no
        // retries.
        if (!sent && retries++ < InternalAnalyticConfiguration.retryAnalyticEventSentCount) {
            executorService.schedule({ send(batch) }, InternalAnalyticConfiguration.DELAY_ANALYTIC_RETRY_MILLIS, TimeUnit.MILLISECONDS)
        }
    }
}
