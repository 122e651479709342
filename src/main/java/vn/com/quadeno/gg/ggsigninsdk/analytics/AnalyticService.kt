/*
 * Batches analytic events and passes them to AnalyticSendService. logEvent builds an event
 * carrying the current session id and the id of the previously accepted event, and adds it to a
 * shared pending list. It then either sends at once when the list reaches the configured count or
 * schedules a send on the main looper after the configured delay. Logging and the delayed send
 * both lock on this instance. startNewSession must run first, because events are dropped while the
 * session id is empty.
 */
package vn.com.quadeno.gg.ggsigninsdk.analytics

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executors
import vn.com.quadeno.gg.ggsigninsdk.GgSDKUtils

internal class AnalyticService {
    // service
    private val analyticApi = AnalyticApi.create()

    // tracking info
    private var preEventId: String? = null
    var trackingSessionId: String = ""

    // sender
    private val pendingEvents = mutableListOf<AnalyticEvent>()
    private val handler = Handler(Looper.getMainLooper())
    private var executorService = Executors.newScheduledThreadPool(5)
    private val specialCharacters = listOf('\n')

    private fun createEvent(eventId: String, metadata: Map<String, String>): AnalyticEvent {
        val timestamp = System.currentTimeMillis()

        return AnalyticEvent(
            timestamp,
            trackingSessionId,
            preEventId,
            eventId,
            metadata = metadata,
            platform = GgAnalyticsInfoManager.PLATFORM,
            deviceModel = GgAnalyticsInfoManager.deviceModel,
            clientVersion = GgAnalyticsInfoManager.clientInfo.clientVersion,
            versionName = GgAnalyticsInfoManager.clientInfo.versionName,
            osVersion = GgAnalyticsInfoManager.deviceOsVersion,
            countryCode = GgAnalyticsInfoManager.countryCode,
            languageCode = GgAnalyticsInfoManager.languageCode,
            appId = GgAnalyticsInfoManager.appId
        )
    }

    // Rejects metadata that has an entry whose key and value are both longer than 40 characters
    private fun isValidMetadata(metadata: Map<String, String>): Boolean {
        if (metadata.isNotEmpty()) {
            metadata.forEach {
                // An entry is rejected only when both sides are too long, so a 41-character key
                // with a 10-character value passes.
                if (it.key.length > 40
                    && it.value.length > 40
                ) {
                    return false
                }
            }
        }

        return true
    }

    private fun sendEvents(events: List<AnalyticEvent>) {
        if (events.isNotEmpty()) {
            // Copies the list because the caller clears pendingEvents right after this returns.
            val analyticEvents = events.toList()

            AnalyticSendService(analyticEvents, executorService, specialCharacters, analyticApi).run()
        }
    }

    @Synchronized
    fun logEvent(eventId: String, metadata: Map<String, String>) {
        // Events logged before startNewSession assigns an id are discarded.
        if (trackingSessionId.isNullOrEmpty()) return
        if (!isValidMetadata(metadata)) return

        val event = createEvent(eventId, metadata)
        // Add new event
        pendingEvents.add(event)
        // Only accepted events advance the chain, so a rejected event never becomes the next
        // event's predecessor.
        preEventId = eventId

        // Drops the previously scheduled flush, so the delay restarts from the latest event.
        handler.removeCallbacksAndMessages(null)
        // With the default count of 20, the 20th pending event triggers an immediate send; a
        // configured count of 0 sends every event at once.
        if (pendingEvents.size >= InternalAnalyticConfiguration.maxAnalyticEventSentCount) {
            sendEvents(pendingEvents)
            pendingEvents.clear()
        } else {
            handler.postDelayed({
                // The runnable runs later on the main thread, so it takes the same lock as
                // logEvent to avoid racing with callers on other threads.
                synchronized(this@AnalyticService) {
                    sendEvents(pendingEvents)
                    pendingEvents.clear()
                }
            }, InternalAnalyticConfiguration.maxPendingTimeAnalyticEventSent)
        }
    }

    fun startNewSession(metadata: Map<String, String>) {
        // The id is replaced before logging, so the start event carries the new session;
        // preEventId is not reset, so it still points at the last event of the prior session.
        trackingSessionId = GgSDKUtils.generateTrackingSessionId()
        logEvent(InternalAnalyticConfiguration.startEventId, metadata)
    }
}
