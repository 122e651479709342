/*
 * Public entry point that lazily creates one AnalyticService and forwards logging and session
 * starts to it. The service exists only after initialize has marked GgAnalyticsInfoManager as
 * initialized. Until then, logEvent and startNewSession do nothing and trackingSessionId is empty.
 * setConfiguration writes into the shared InternalAnalyticConfiguration that the service reads on
 * each call.
 */
package vn.com.quadeno.gg.ggsigninsdk.analytics

import android.content.Context
import vn.com.quadeno.gg.ggsigninsdk.GgEnvironment
import vn.com.quadeno.gg.ggsigninsdk.common.GgSDKCoreInfoManager

object GgAnalytics {
    var initialized: Boolean = false
        private set

    private var analyticService: AnalyticService? = null
        get() {
            // The first instance created is cached and reused for every later access.
            if (field != null) return field

            // Returning null here turns every earlier forwarding call into a no-op.
            if (!GgAnalyticsInfoManager.initialized) return null

            field = AnalyticService()
            return field
        }

    val trackingSessionId: String
        get() {
            val service = analyticService
            if (service != null) return service.trackingSessionId
            return ""
        }

    fun initialize(context: Context) {
        // Repeated calls are ignored, so the context from the first call is kept.
        if (!initialized) {
            initialized = true
            GgAnalyticsInfoManager.init(context)
            GgSDKCoreInfoManager.init(context)
        }
    }

    fun logEvent(eventId: String, metadata: Map<String, String> = mapOf()) {
        analyticService?.logEvent(eventId, metadata)
    }

    internal fun setClientInfo(clientInfo: AnalyticClientInfo) {
        GgAnalyticsInfoManager.clientInfo = clientInfo
    }

    fun setConfiguration(configuration: GgAnalyticConfiguration) {
        // A non-sandbox configuration always selects PRODUCTION, even when the default environment
        // was DEVELOPMENT.
        InternalAnalyticConfiguration.environment =
            if (configuration.sandbox) GgEnvironment.SANDBOX else GgEnvironment.PRODUCTION
        InternalAnalyticConfiguration.maxPendingTimeAnalyticEventSent = configuration.maxPendingTimeAnalyticEventSent
        InternalAnalyticConfiguration.maxAnalyticEventSentCount = configuration.maxAnalyticEventSentCount
        InternalAnalyticConfiguration.retryAnalyticEventSentCount = configuration.retryAnalyticEventSentFailedCount
        InternalAnalyticConfiguration.startEventId = configuration.startEventId
    }

    fun startNewSession(metadata: Map<String, String>) {
        analyticService?.startNewSession(metadata)
    }
}
