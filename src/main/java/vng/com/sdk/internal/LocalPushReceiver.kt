package vng.com.sdk.internal

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Receives the local push alarms that LocalPushManager addresses (the alarms set before local
 * pushes moved to WorkManager) and shows the push the way PassWorker does.
 */
class LocalPushReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val content = intent.getStringExtra("content")
        // An alarm without content shows nothing, like a PassWorker run without content.
        if (content.isNullOrBlank()) return
        val appId = PassSdk.instance.fbAppId
        AppNotification(
            id = appId,
            description = content,
            trackingType = NotificationTrackingType.NON_TRACK
        ).setId(intent.getIntExtra("id", "$appId$content".hashCode())).show(context)
    }
}
