/*
 * Builds and posts one local notification. setId picks the notification id, which can be chained.
 * show then creates the channel where the platform needs one, fills in the title and text,
 * attaches a tap intent when the app has a launch activity, and posts the notification.
 */
package vng.com.sdk.internal

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import vng.com.sdk.internal.core.helper.ActivityTracker

/**
 * A notification of the SDK's local pushes (PassWorker, LocalPushReceiver): the game's name as
 * title, the push text as body; a tap opens the game. The channel is named after the app id.
 */
internal class AppNotification(
    val id: String?,
    val description: String,
    val trackingType: NotificationTrackingType
) {
    /** Set by WorkerScreenInjector. */
    @JvmField
    var helper: ActivityTracker? = null

    /**
     * Defaults to 0, so notifications shown without setId replace each other.
     */
    private var notificationId = 0

    fun setId(notificationId: Int): AppNotification {
        this.notificationId = notificationId
        return this
    }

    fun show(context: Context) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // A null or blank id falls back to the package name as the channel id.
        val channelId = id?.takeIf { it.isNotBlank() } ?: context.packageName
        val title = context.applicationInfo.loadLabel(context.packageManager)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                NotificationChannel(channelId, title, NotificationManager.IMPORTANCE_DEFAULT)
            )
        }
        val builder = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(context.applicationInfo.icon)
            .setContentTitle(title)
            .setContentText(description)
            .setAutoCancel(true)
        // Without a launch intent the notification has no tap action. The id doubles as the
        // request code, so FLAG_UPDATE_CURRENT updates the earlier pending intent with that id.
        context.packageManager.getLaunchIntentForPackage(context.packageName)?.let { launch ->
            builder.setContentIntent(
                PendingIntent.getActivity(
                    context,
                    notificationId,
                    launch,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            )
        }
        // Posting under an id that is already showing replaces that notification.
        manager.notify(notificationId, builder.build())
    }
}
