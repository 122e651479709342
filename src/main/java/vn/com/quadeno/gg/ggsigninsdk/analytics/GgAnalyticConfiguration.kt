/*
 * Holds caller-chosen analytics settings, defaulting to whatever InternalAnalyticConfiguration
 * holds when the instance is created; GgAnalytics.setConfiguration copies them back.
 */
package vn.com.quadeno.gg.ggsigninsdk.analytics

class GgAnalyticConfiguration {
    var sandbox: Boolean = false
        get() = field
        set(value) {
            field = value
        }

    var maxPendingTimeAnalyticEventSent: Long = InternalAnalyticConfiguration.maxPendingTimeAnalyticEventSent
        get() = field
        set(value) {
            // Negative values are ignored and the previous value is kept, so setting -5 leaves the
            // default of 10000.
            if (value >= 0) {
                field = value
            }
        }
    var maxAnalyticEventSentCount: Int = InternalAnalyticConfiguration.maxAnalyticEventSentCount
        get() = field
        set(value) {
            if (value >= 0) {
                field = value
            }
        }
    var retryAnalyticEventSentFailedCount: Int = InternalAnalyticConfiguration.retryAnalyticEventSentCount
        get() = field
        set(value) {
            if (value >= 0) {
                field = value
            }
        }
    var startEventId: String = InternalAnalyticConfiguration.startEventId
        get() = field
}
