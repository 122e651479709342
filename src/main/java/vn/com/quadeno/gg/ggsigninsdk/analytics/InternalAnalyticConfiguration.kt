/*
 * Process-wide mutable settings: GgAnalyticConfiguration takes its defaults from here,
 * GgAnalytics.setConfiguration overwrites them, and AnalyticService reads the batching values on
 * every log.
 */
package vn.com.quadeno.gg.ggsigninsdk.analytics

import vn.com.quadeno.gg.ggsigninsdk.GgEnvironment

internal object InternalAnalyticConfiguration {
    internal const val API_TIMEOUT_MILLIS = 10000L
    internal const val DELAY_ANALYTIC_RETRY_MILLIS = 10000L

    /**
     * isDebug returns false, so the starting environment is PRODUCTION.
     */
    var environment: GgEnvironment = if (isDebug()) GgEnvironment.DEVELOPMENT else GgEnvironment.PRODUCTION
    var maxPendingTimeAnalyticEventSent = 10000L
    var maxAnalyticEventSentCount = 20
    var retryAnalyticEventSentCount = 1
    var startEventId = "00.000.000"

    /**
     * Recomputed on each read, so a later environment change takes effect immediately.
     */
    val trackingDomain: String
        get() {
            return when (environment) {
                GgEnvironment.DEVELOPMENT -> "https://test-et.tracker.example"
                GgEnvironment.LOCAL -> "http://localhost:18457"
                GgEnvironment.SANDBOX -> "https://stg-et.tracker.example"
                GgEnvironment.PRODUCTION -> "https://et.tracker.example"
            }
        }

    fun isDebug(): Boolean = false
}
