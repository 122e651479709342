/*
 * Reports notification activity as NotificationEvent values to the analytics manager held by
 * SdkCore: token changes, receipt, clicks, app opens, dismissals and the opt-in state. Each entry
 * point logs, builds one event and passes it to trackNotification, except onTokenUpdated, which
 * can send two. The intent-based handlers read the "notification_data" extra as a map and strip
 * null values through nonNullValues. A missing or non-map extra therefore yields empty data
 * instead of a failure.
 */
package vng.com.sdk.internal

import android.content.Context
import android.content.Intent
import android.util.Log

import vng.com.sdk.internal.core.data.models.NotificationEvent

object NotificationTracker {
    fun onTokenUpdated(
        context: Context,
        token: String,
    ) {
        Log.e("NotificationTracker", "onTokenUpdated")
        // The stored game config is read on this thread.
        val previousToken =
            SdkCore.getInstance().gameConfig.getDataStoreBlocking().deviceToken
        // A different, non-blank stored token is reported as expired before the new one is reported as active
        if (previousToken != token && previousToken != null && previousToken.isNotBlank()) {
            // For example, a stored "t1" and a new "t2" send t1 as EXPIRED and then t2 as ACTIVE,
            // while a stored "t2" sends only the ACTIVE event.
            SdkCore.getInstance().analyticsManager.trackNotification(
                NotificationEvent(
                    eventType = NotificationTrackingType.TOKEN,
                    token = previousToken,
                    tokenStatus = TokenStatus.EXPIRED,
                    tokenUpdatedTime = currentTimeSeconds()
                )
            )
        }
        // Sent on every call, so repeating the same token reports it as ACTIVE again, and each
        // event reads the clock separately.
        SdkCore.getInstance().analyticsManager.trackNotification(
            NotificationEvent(
                eventType = NotificationTrackingType.TOKEN,
                token = token,
                tokenStatus = TokenStatus.ACTIVE,
                tokenUpdatedTime = currentTimeSeconds()
            )
        )
    }

    fun onNotificationReceived(
        context: Context,
        eventType: NotificationTrackingType,
        message: HashMap<String, Any?>?,
    ) {
        Log.e("NotificationTracker", "onNotificationReceived")
        // The flag is read when the handler runs, so a message that arrives while SdkCore reports
        // isForeground is marked RECEIVED_FOREGROUND.
        val status = if (SdkCore.getInstance().isForeground) {
            NotificationEventType.RECEIVED_FOREGROUND
        } else {
            NotificationEventType.RECEIVED
        }
        // A null message is tracked with empty notification data rather than skipped.
        SdkCore.getInstance().analyticsManager.trackNotification(
            NotificationEvent(
                eventType = eventType,
                notificationData = nonNullValues(message ?: hashMapOf()),
                interactionType = status,
            )
        )
    }

    fun onNotificationClicked(
        context: Context,
        eventType: NotificationTrackingType,
        intent: Intent,
        isFromBackground: Boolean,
    ) {
        Log.e("NotificationTracker", "onNotificationClicked isFromBackground: $isFromBackground")
        // isFromBackground only appears in the log and does not change the event, and the same
        // holds for onAppOpenedFromNotification.
        SdkCore.getInstance().analyticsManager.trackNotification(
            NotificationEvent(
                eventType = eventType,
                notificationData = nonNullValues(intent.getSerializableExtra("notification_data") as? Map<String, Any?>
                    ?: hashMapOf()),
                interactionType = NotificationEventType.CLICKED,
            )
        )
    }

    fun onAppOpenedFromNotification(
        context: Context,
        eventType: NotificationTrackingType,
        intent: Intent,
        isFromBackground: Boolean,
    ) {
        Log.e(
            "NotificationTracker",
            "onAppOpenedFromNotification isFromBackground: $isFromBackground",
        )
        SdkCore.getInstance().analyticsManager.trackNotification(
            NotificationEvent(
                eventType = eventType,

                notificationData = nonNullValues(intent.getSerializableExtra("notification_data") as? Map<String, Any?>
                    ?: hashMapOf()),
                interactionType = NotificationEventType.OPENAPP,
            )
        )
    }

    fun onNotificationDismissed(
        context: Context,
        eventType: NotificationTrackingType,
        intent: Intent,
    ) {
        Log.e("NotificationTracker", "onNotificationDismissed")
        SdkCore.getInstance().analyticsManager.trackNotification(
            NotificationEvent(
                eventType = eventType,
                notificationData = nonNullValues(intent.getSerializableExtra("notification_data") as? Map<String, Any?>
                    ?: hashMapOf()),
                interactionType = NotificationEventType.DISMISSED,
            )
        )
    }
    fun onNotificationOptOut(
        context: Context,
    ) {
        Log.e("NotificationTracker", "onNotificationOptOut")
        // The type is always OUT_APP, and the interaction follows the current notification
        // setting: OPTINT when DialogHelper reports notifications enabled, otherwise OPTOUT.
        SdkCore.getInstance().analyticsManager.trackNotification(
            NotificationEvent(
                eventType = NotificationTrackingType.OUT_APP,
                interactionType = if (DialogHelper.isNotificationEnabled(context)) NotificationEventType.OPTINT else NotificationEventType.OPTOUT,
            )
        )
    }

    /** Notification data as the event carries it: entries without a value are left out. */
    private fun nonNullValues(data: Map<String, Any?>): Map<String, Any> {
        // For example, {"id": "7", "img": null} becomes {"id": "7"}, and an empty input gives an
        // empty map.
        val values = HashMap<String, Any>()
        data.forEach { (key, value) -> if (value != null) values[key] = value }
        return values
    }
}
