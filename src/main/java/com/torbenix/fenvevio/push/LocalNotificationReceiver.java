/*
 * Turns a broadcast carrying title, content, ext and notify_id into either an in-app event or a
 * system notification. If the app is in the foreground and the notify_in_foreground extra is not
 * true, only EVT_ON_LOCAL_NOTIFICATION_RECEIVE_INAPP is raised. Otherwise
 * EVT_ON_LOCAL_NOTIFICATION is raised and a notification is posted. That notification carries
 * icons, a channel on API 26 and later, and a tap intent that relaunches the app with the same
 * payload.
 */
package com.torbenix.fenvevio.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;

import com.torbenix.fenvevio.FenveVioPrivacyManager;
import com.torbenix.fenvevio.androidcompact.EjoyNotificationCompat;
import com.torbenix.fenvevio.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalNotificationReceiver extends BroadcastReceiver {
	private static final String tag = "push LocalReceiver";
	/**
	 * Default channel id and name, used when the intent lacks android_channel_id or
	 * android_channel_name.
	 */
	private static final String CHANNEL_ID = "FENVEVIO_CHANNEL_1001";
	private static final String CHANNEL_NAME = "Game Push";

	/**
	 * ext must be JSON object text. A null extra becomes "null" through String.valueOf, which the
	 * JSONObject constructor rejects. The JSONException is printed and no event is sent.
	 */
	private void onLocalNotification(String title, String content, String ext) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("title", title);
			jsonObject.put("content", content);
			jsonObject.put("ext", new JSONObject(String.valueOf(ext)));
			LocalNotificationManager.onEvent("EVT_ON_LOCAL_NOTIFICATION", jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same payload shape as onLocalNotification, but under the in-app event name.
	 */
	private void onLocalNotificatonInApp(String title, String content, String ext) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("title", title);
			jsonObject.put("content", content);
			jsonObject.put("ext", new JSONObject(String.valueOf(ext)));
			LocalNotificationManager.onEvent("EVT_ON_LOCAL_NOTIFICATION_RECEIVE_INAPP", jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

    @Override
    public void onReceive(Context context, Intent intent) {
		LogUtil.i(tag, "onReceive notification, intent: " + intent.toString());
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return;
        }

		String title = intent.getStringExtra("title");
		String content = intent.getStringExtra("content");
		String ext = intent.getStringExtra("ext");
        // notify_id is both the notification id and the PendingIntent request code, and a missing
        // extra reads as 0, so 0 is rejected.
        int notifyId = intent.getIntExtra("notify_id", 0);
		if (notifyId == 0) {
			Log.e(tag, "error, notifyId is 0");
			return;
		}
		LogUtil.i(tag, "notifyId: " + notifyId);
        // Despite the local name, a true "notify_in_foreground" extra makes the notification post
        // even while the app is in the foreground.
        boolean notifyInBackground = intent.getBooleanExtra("notify_in_foreground", false);

        // Tapping the notification relaunches the app with the payload and the fenvevio_notify
        // marker as extras.
        Intent i = FenveVioPrivacyManager.getLaunchIntentForPackage(context.getPackageManager(), context.getPackageName());
		i.putExtra("title", title);
		i.putExtra("content", content);
		i.putExtra("ext", ext);
        i.putExtra("fenvevio_notify", true);

        // In the foreground case no system notification is built; only the in-app event goes out.
        if (LocalNotificationManager.isForeground() && !notifyInBackground) {
			onLocalNotificatonInApp(title, content, ext);
			return;
		}

		onLocalNotification(title, content, ext);

        Object builder = EjoyNotificationCompat.Builder(context);
        EjoyNotificationCompat.setContentTitle(builder, title);
        EjoyNotificationCompat.setContentText(builder, content);
        EjoyNotificationCompat.setAutoCancel(builder, true);
		try {
			// 设置小图标，游戏方优先
			int gameSmallIconId = context.getResources().getIdentifier("game_notification_smallicon", "drawable", context.getPackageName());
			LogUtil.i(tag, "gameSmallIconId: " + gameSmallIconId);
			// getIdentifier returns 0 when no resource matches. The game's icon wins, then the
			// fenvevio one is tried. If both are 0, no small icon is set.
			if (gameSmallIconId == 0) {
				gameSmallIconId = context.getResources().getIdentifier("fenvevio_notification_smallicon", "drawable", context.getPackageName());
			}
			if (gameSmallIconId != 0) {
				EjoyNotificationCompat.setSmallIcon(builder, gameSmallIconId);
			}

			// 获取 AndroidManifest.xml 中的图标作为大图标
			int iconId = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).applicationInfo.icon;
			// The app icon is drawn onto a bitmap of its intrinsic size and used as the large
			// icon.
			Drawable icon = context.getResources().getDrawable(iconId);
			if (icon != null) {
				Bitmap bitmap = Bitmap.createBitmap(icon.getIntrinsicWidth(),
						icon.getIntrinsicHeight(),
						Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bitmap);
				icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
				icon.draw(canvas);
				EjoyNotificationCompat.setLargeIcon(builder, bitmap);
			}

			if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
				// 渠道名称
				String channelName = CHANNEL_NAME;
				// 如果设定了 android_channel_name
				if (intent.hasExtra("android_channel_name")) {
					channelName = intent.getStringExtra("android_channel_name");
				}

				// 渠道 ID
				String channelId = CHANNEL_ID;
				// 如果设定了 android_channel_id
				if (intent.hasExtra("android_channel_id")) {
					channelId = intent.getStringExtra("android_channel_id");
				}
				LogUtil.i("channelId: " + channelId + " ,channelName: " + channelName);

				// Runs on every receive. Creating a channel whose id already exists updates its
				// name and description rather than adding a second channel.
				NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, android.app.NotificationManager.IMPORTANCE_DEFAULT);
				// 指示灯
				notificationChannel.enableLights(true);
				// Badge开关
				notificationChannel.setShowBadge(true);
				// 渠道描述
				if (intent.hasExtra("android_channel_description")) {
					notificationChannel.setDescription(intent.getStringExtra("android_channel_description"));
				}
				notificationManager.createNotificationChannel(notificationChannel);
				EjoyNotificationCompat.setChannelId(builder, channelId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

        int pendingIntentFlag = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From API 23 the PendingIntent is made immutable; UPDATE_CURRENT refreshes the extras
            // when a notify id, used as the request code, is shown again.
            pendingIntentFlag = PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;
        } else {
            pendingIntentFlag = PendingIntent.FLAG_UPDATE_CURRENT;
        }
        // Using notifyId as the request code keeps a separate PendingIntent, with its own extras,
        // for each notification id.
        EjoyNotificationCompat.setContentIntent(builder, PendingIntent.getActivity(context, notifyId, i, pendingIntentFlag));

        // Posting again with the same notifyId replaces the earlier notification with that id.
        notificationManager.notify(notifyId, EjoyNotificationCompat.build(builder));
    }
}
