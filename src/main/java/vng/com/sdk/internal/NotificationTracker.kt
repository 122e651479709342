package vng.com.sdk.internal

import android.content.Context
import android.content.Intent
import android.util.Log

import vng.com.sdk.internal.core.data.models.NotificationEvent

/**
 * Reports push token changes and notification lifecycle events to the analytics manager; each
 * method sends one event, except a token change, which sends two.
 */
object NotificationTracker {
    fun onTokenUpdated(
        context: Context,
        token: String,
    ) {
        Log.e("NotificationTracker", "onTokenUpdated")
        // The cast to ConfigDataStore throws if the current config is some other type, so token
        // updates depend on that store being active.
        val previousToken =
            (SdkCore.getInstance().gameConfig.currentConfig() as ConfigDataStore).getDeviceToken()
        // A different, non-blank stored token is reported as expired before the new one is reported as active
        if (previousToken != token && previousToken != null && previousToken.isNotBlank()) {
            SdkCore.getInstance().analyticsManager.trackNotification(
                NotificationEvent(
                    eventType = TrackingType2.TOKEN,
                    message = previousToken,
                    tokenStatus = TokenStatus.EXPIRED,
                    timeStamp = currentTimeSeconds()
                )
            )
        }
        // The new token is always reported as active, even when it equals the stored one.
        SdkCore.getInstance().analyticsManager.trackNotification(
            NotificationEvent(
                eventType = TrackingType2.TOKEN,
                message = token,
                tokenStatus = TokenStatus.ACTIVE,
                timeStamp = currentTimeSeconds()
            )
        )
    }

    fun onNotificationReceived(
        context: Context,
        eventType: TrackingType2,
        message: HashMap<String, Any?>?,
    ) {
        Log.e("NotificationTracker", "onNotificationReceived")
        // Foreground state is read when the event is handled, so the same push is tagged
        // RECEIVED_FOREGROUND or RECEIVED depending on app visibility at that moment.
        val status = if (SdkCore.getInstance().isForeground()) {
            NotificationEventType.RECEIVED_FOREGROUND
        } else {
            NotificationEventType.RECEIVED
        }
        SdkCore.getInstance().analyticsManager.trackNotification(
            NotificationEvent(
                eventType = eventType,
                properties = message ?: hashMapOf(),
                status = status,
            )
        )
    }

    fun onNotificationClicked(
        context: Context,
        eventType: TrackingType2,
        intent: Intent,
        isFromBackground: Boolean,
    ) {
        Log.e("NotificationTracker", "onNotificationClicked isFromBackground: $isFromBackground")
        SdkCore.getInstance().analyticsManager.trackNotification(
            NotificationEvent(
                eventType = eventType,
                properties = intent.getSerializableExtra("notification_data") as? Map<String, Any?>
                    ?: hashMapOf(),
                status = NotificationEventType.CLICKED,
            )
        )
    }

    fun onAppOpenedFromNotification(
        context: Context,
        eventType: TrackingType2,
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

                properties = intent.getSerializableExtra("notification_data") as? Map<String, Any?>
                    ?: hashMapOf(),
                status = NotificationEventType.OPENAPP,
            )
        )
    }

    fun onNotificationDismissed(
        context: Context,
        eventType: TrackingType2,
        intent: Intent,
    ) {
        Log.e("NotificationTracker", "onNotificationDismissed")
        SdkCore.getInstance().analyticsManager.trackNotification(
            NotificationEvent(
                eventType = eventType,
                properties = intent.getSerializableExtra("notification_data") as? Map<String, Any?>
                    ?: hashMapOf(),
                status = NotificationEventType.DISMISSED,
            )
        )
    }
    /**
     * Reports the current system notification setting rather than a user action: OPTINT when
     * enabled, OPTOUT otherwise.
     */
    fun onNotificationOptOut(
        context: Context,
    ) {
        Log.e("NotificationTracker", "onNotificationOptOut")
        SdkCore.getInstance().analyticsManager.trackNotification(
            NotificationEvent(
                eventType = TrackingType2.OUT_APP,
                status = if (DialogHelper.isNotificationEnabled(context)) NotificationEventType.OPTINT else NotificationEventType.OPTOUT,
            )
        )
    }
}
