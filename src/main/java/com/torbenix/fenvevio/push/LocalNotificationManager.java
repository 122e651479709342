/*
 * Schedules and tracks local notifications and relays their events to the Lua layer. Timed alerts
 * are set through AlarmManager as broadcasts to LocalNotificationReceiver, keyed by a notify id
 * that the caller supplies or that is drawn from a rotating counter in shared preferences.
 * Progress-bar notifications keep one cached builder and the latest Notification per task id in
 * static maps, and start LocalNotificationProgressService with action intents to create, remove or
 * stop them. showProgressBarNotification has to run first, because it sets the shared
 * NotificationManager that updates depend on. Events raised before onLuaInitFinish are queued and
 * flushed in arrival order once it is called, and activity lifecycle hooks feed the foreground
 * flag and the launch-intent check.
 */
package com.torbenix.fenvevio.push;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.torbenix.fenvevio.FenveVio;
import com.torbenix.fenvevio.FenveVioPrivacyManager;
import com.torbenix.fenvevio.R;
import com.torbenix.fenvevio.androidcompact.EjoyNotificationCompat;
import com.torbenix.fenvevio.utils.JsonUtil;
import com.torbenix.fenvevio.utils.LogUtil;
import com.torbenix.fenvevio.utils.UIHandler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalNotificationManager {
    // Alarm
    public final static String INTENT_KEY_TITLE = "title";
    public final static String INTENT_KEY_CONTENT = "content";
    public final static String INTENT_KEY_EXT = "ext";
    public final static String INTENT_KEY_CALENDAR = "calendar";
    public final static String INTENT_KEY_CONFIG = "config";

    // Progress Bar Notification
    public final static String INTENT_KEY_TASK_ID = "task_id";
    public final static String INTENT_KEY_TASK_STATUS = "task_status";

    public final static String CALENDAR_KEY_MODE = "mode";
    public final static String CALENDAR_KEY_DAY = "day";
    public final static String CALENDAR_KEY_HOUR = "hour";
    public final static String CALENDAR_KEY_MINUTE = "minute";
    public final static String CALENDAR_KEY_SECOND = "second";
    private final static String MODE_DELAY = "delay";

    public final static String CONFIG_KEY_NOTIFYID = "notify_id";
    public final static String CONFIG_KEY_NOTIFY_IN_FOREGROUND = "notify_in_foreground";
    public final static String CONFIG_KEY_UPDATEABLE = "updateable";
    public final static String CONFIG_KEY_CHANNEL_ID = "android_channel_id";
    public final static String CONFIG_KEY_CHANNEL_NAME = "android_channel_name";
    public final static String CONFIG_KEY_CHANNEL_DESCRIPTION = "android_channel_description";

    public final static String CALLBACK_LOCAL_NOTIFICATION = "CALLBACK_LOCAL_NOTIFICATION";
    public final static String EVT_ON_LOCAL_NOTIFICATION = "EVT_ON_LOCAL_NOTIFICATION";
    public final static String EVT_ON_LOCAL_NOTIFICATION_RECEIVE_INAPP = "EVT_ON_LOCAL_NOTIFICATION_RECEIVE_INAPP";
    public final static String EVT_ON_LOCAL_NOTIFICATION_OPEN = "EVT_ON_LOCAL_NOTIFICATION_OPEN";
    private final static String SP_KEY_NUMBER = "value";

    /**
     * Preferences file that holds the next automatic notify id under SP_KEY_NOTIFY_ID; setNotifyId
     * writes it and getNotifyId reads it.
     */
    private static String SP_FILE = "fenvevio_local_push";
    private static String SP_KEY_NOTIFY_ID = "notify_id";

    // local notify id range
    private static final int MIN_NOTIFY_ID = 2147323647;
    /**
     * With MIN at 2147323647, automatic ids cycle through 10001 values, MIN to MAX inclusive, and
     * MAX + 1 still fits in an int, so the increment in addLocalNotification cannot overflow.
     */
    private static final int MAX_NOTIFY_ID = 2147333647;
    public static final int DEFAULT_NOTIFY_ID = 1000;
    /**
     * Channel used for progress notifications on API 26 and above.
     */
    private static final String CHANNEL_ID = "FENVEVIO_CHANNEL_2001";
    private static final String LOCAL_CHANNEL_NAME = "Game Download Local";

    private static final String tag = "local push";

    /**
     * Latest built Notification per progress task id. Whether it is empty decides between the show
     * and update paths, and removeLocalNotification only contacts the progress service when it is
     * not empty.
     */
    public static Map<Integer, Notification> progressNotificationMaps = new ConcurrentHashMap<>();
    /**
     * Builder per task id, held as Object and only ever passed to EjoyNotificationCompat. It is
     * reused so the one-time setup in createProgressBarNotification runs once per task id.
     */
    public static Map<Integer, Object> progressNotificationBuilderMap = new ConcurrentHashMap<>();
    /**
     * Set lazily by showProgressBarNotification. While it is null, updateProgressBarNotification
     * reports failure and the add-or-update entry takes the show path.
     */
    private static NotificationManager progressNotificationManager;

    /**
     * True between onResume and onPause; read through isForeground.
     */
    private static boolean foreground = false;
    private static boolean isLuaInitFinish = false;
    /**
     * Events raised before Lua init finished, flushed in insertion order by onLuaInitFinish.
     */
    private static ArrayList<Event> eventList = new ArrayList<>();

    /**
     * Checks the intent that launched the activity; onNewIntent covers intents delivered while the
     * activity already exists.
     */
    public static void onCreate(Activity activity) {
        Intent intent = activity.getIntent();
        checkLocalPushIntent(intent);
    }

    public static void onPause() {
        foreground = false;
    }

    public static void onResume() {
        foreground = true;
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        checkLocalPushIntent(intent);
    }

    // Alarm
    public static JSONObject addLocalNotification(Context context, JSONObject json) {
        LogUtil.i(tag, "addLocalNotification json: " + json.toString());

        // Declared outside the try so the reply reports whatever id was reached: 0 if parsing
        // failed before an id was chosen, or if the mode is not delay.
        Calendar fireTime = null;
        int notifyId = 0;
        try {
            String title = json.optString(INTENT_KEY_TITLE);
            String content = json.optString(INTENT_KEY_CONTENT);
            // getJSONObject throws when calendar is missing or is not an object. The throw lands
            // in the catch, so nothing is scheduled.
            JSONObject calendar = json.getJSONObject(INTENT_KEY_CALENDAR);
            JSONObject config = json.optJSONObject(INTENT_KEY_CONFIG);
            // ext travels in the intent as a JSON string. If the key holds something other than an
            // object, getJSONObject throws and nothing is scheduled.
            String ext = json.has(INTENT_KEY_EXT) ? json.getJSONObject(INTENT_KEY_EXT).toString() : null;

            // An absent mode counts as delay, and any other value schedules nothing.
            String mode = calendar.optString(CALENDAR_KEY_MODE, MODE_DELAY);
            // only support delay mode now
            if (TextUtils.equals(mode, MODE_DELAY)) {
                // Each field is an offset from now and defaults to 0; e.g. day 1, hour 2, minute
                // 30 fires about 26.5 hours after this call.
                int day = calendar.optInt(CALENDAR_KEY_DAY);
                int hour = calendar.optInt(CALENDAR_KEY_HOUR);
                int minute = calendar.optInt(CALENDAR_KEY_MINUTE);
                int second = calendar.optInt(CALENDAR_KEY_SECOND);

                fireTime = Calendar.getInstance();
                fireTime.add(Calendar.DAY_OF_YEAR, day);
                fireTime.add(Calendar.HOUR, hour);
                fireTime.add(Calendar.MINUTE, minute);
                fireTime.add(Calendar.SECOND, second);
                LogUtil.i(tag, "day: " + day + " ,hour: " + fireTime.get(Calendar.HOUR) + " ,minute: "+ fireTime.get(Calendar.MINUTE));

                // When the alarm fires, this broadcast goes to LocalNotificationReceiver with the
                // extras set below.
                Intent intent = new Intent(context, LocalNotificationReceiver.class);
                intent.putExtra(INTENT_KEY_TITLE, title);
                intent.putExtra(INTENT_KEY_CONTENT, content);
                if (ext != null) {
                    intent.putExtra(INTENT_KEY_EXT, ext);
                }

                // default true
                boolean updateable = true;

                if (config != null) {
                    // A config without notify_id gives 0 here, which falls through to the
                    // automatic counter.
                    notifyId = config.optInt(CONFIG_KEY_NOTIFYID);
                    // Only a true value is written, so the extra is absent otherwise.
                    boolean isForegroundShow = config.optBoolean(CONFIG_KEY_NOTIFY_IN_FOREGROUND, false);
                    if (isForegroundShow) {
                        intent.putExtra(CONFIG_KEY_NOTIFY_IN_FOREGROUND, isForegroundShow);
                    }

                    if (config.has(CONFIG_KEY_UPDATEABLE)) {
                        updateable = config.optBoolean(CONFIG_KEY_UPDATEABLE);
                    }
                    // Each channel field is forwarded only when present in config.
                    String channelId = config.optString(CONFIG_KEY_CHANNEL_ID, null);
                    if (channelId != null) {
                        intent.putExtra(CONFIG_KEY_CHANNEL_ID, channelId);
                    }

                    String channelName = config.optString(CONFIG_KEY_CHANNEL_NAME, null);
                    if (channelName != null) {
                        intent.putExtra(CONFIG_KEY_CHANNEL_NAME, channelName);
                    }

                    String channelDescription = config.optString(CONFIG_KEY_CHANNEL_DESCRIPTION, null);
                    if (channelDescription != null) {
                        intent.putExtra(CONFIG_KEY_CHANNEL_DESCRIPTION, channelDescription);
                    }
                }

                // The counter hands out its stored value and advances, wrapping to MIN after MAX;
                // e.g. a stored 2147333647 is used as is and the counter resets to 2147323647.
                // With nothing stored, MIN is used first.
                if (notifyId == 0) {
                    notifyId = getNotifyId(context);
                    int nextNotifyId = notifyId + 1;
                    if (nextNotifyId > MAX_NOTIFY_ID) {
                        setNotifyId(context, MIN_NOTIFY_ID);
                    } else {
                        setNotifyId(context, nextNotifyId);
                    }
                }
                // The id is also the PendingIntent request code, so scheduling again with the same
                // id and the same updateable value replaces the earlier alarm instead of adding a
                // second one.
                intent.putExtra(CONFIG_KEY_NOTIFYID, notifyId);

                LogUtil.i("tag", "updateable: " + updateable);
                LogUtil.i("notify id: " + notifyId);
                // FLAG_UPDATE_CURRENT lets a later call with the same id refresh the extras of the
                // pending broadcast, and FLAG_ONE_SHOT makes the PendingIntent usable only once.
                // API 23 and above also add FLAG_IMMUTABLE, because newer Android releases require
                // an explicit mutability flag.
                int pendingIntentFlag = updateable ? PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_ONE_SHOT;
                if (Build.VERSION.SDK_INT >= 23) {
                    pendingIntentFlag |= PendingIntent.FLAG_IMMUTABLE;
                }
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notifyId, intent, pendingIntentFlag);
                AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                // RTC_WAKEUP uses wall-clock time and wakes the device. On API 19 and above set()
                // lets the system defer delivery, so the fire time is approximate.
                alarmManager.set(AlarmManager.RTC_WAKEUP, fireTime.getTimeInMillis(), pendingIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Built even after a failure, so callers always get a notify_id field.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(CONFIG_KEY_NOTIFYID, notifyId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Takes the show path while nothing has been shown yet, which also starts the progress
     * service. Otherwise it rebuilds and notifies directly, even for a task id not seen before.
     */
    public static JSONObject addOrUpdateProgressBarNotification(Context context, JSONObject json) {
        if (progressNotificationManager == null || progressNotificationMaps.isEmpty()) {
            return showProgressBarNotification(context, json);
        } else {
            return updateProgressBarNotification(context, json);
        }
    }

    /**
     * Cancels every notification the app has posted and ignores json. The work is posted to the UI
     * handler, so ret true is returned before it runs and does not reflect its outcome.
     */
    public static JSONObject cancelNotification(final Context context, JSONObject json) {
        UIHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    LogUtil.d(tag, "notificationManager cancelAll");
                    notificationManager.cancelAll();
                } catch (Exception e) {
                    Log.e(tag, "notificationManager cancel fail");
                }
            }
        }, 0);
        JSONObject jsonObject = new JSONObject();
        JsonUtil.pubObject(jsonObject, "ret", true);
        return jsonObject;
    }

    private static void checkLocalPushIntent(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            try {
                // Only intents flagged fenvevio_notify are handled. A missing or malformed ext
                // makes new JSONObject throw, and the open event is then dropped.
                if (bundle.getBoolean("fenvevio_notify")) {
                    String title = bundle.getString(INTENT_KEY_TITLE);
                    String content = bundle.getString(INTENT_KEY_CONTENT);
                    String ext = bundle.getString(INTENT_KEY_EXT);
                    LogUtil.i(tag, "checkLocalPushIntent, title: " + title + " ,content: " + content + " ,ext: " + ext);
                    JSONObject jo = new JSONObject();
                    jo.put(INTENT_KEY_TITLE, title);
                    jo.put(INTENT_KEY_CONTENT, content);
                    jo.put(INTENT_KEY_EXT, new JSONObject(ext));
                    // Goes through onEvent, so the open event is queued if Lua is not ready yet.
                    LocalNotificationManager.onEvent(EVT_ON_LOCAL_NOTIFICATION_OPEN, jo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a fresh progress layout on each call and puts the application's icon on the left. If
     * the package lookup fails, the layout's own image stays.
     */
    private static RemoteViews createNotificationProgressContentView(Context context) {
        RemoteViews notificationView = new RemoteViews(context.getPackageName(), R.layout.fenvevio_progressbar_notification);
        try {
            int icon = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.icon;
            notificationView.setImageViewResource(R.id.epn_notification_left_icon, icon);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return notificationView;
    }

    /**
     * Builds the Notification for one task and caches it without posting it. The first call for a
     * task id creates and configures the builder with icon, tap and dismiss intents, silence and
     * channel. Later calls reuse that builder and only swap in new content views and the ongoing
     * state. On API 26 and above, progressNotificationManager must already be set.
     */
    private static Notification createProgressBarNotification(Context context, NotificationProgressInfo pi) {
        Object builder = progressNotificationBuilderMap.get(pi.taskId);
        if (builder == null) {
            builder = EjoyNotificationCompat.Builder(context);

            // getIdentifier returns 0 for a missing drawable, so the game icon wins, the SDK icon
            // is the fallback, and with neither present no small icon is set.
            int smallIconId = context.getResources().getIdentifier("game_notification_smallicon", "drawable", context.getPackageName());
            LogUtil.i(tag, "gameSmallIconId: " + smallIconId);
            if (smallIconId == 0) {
                smallIconId = context.getResources().getIdentifier("fenvevio_notification_smallicon", "drawable", context.getPackageName());
            }
            if (smallIconId != 0) {
                EjoyNotificationCompat.setSmallIcon(builder, smallIconId);
            }

            // A tap reopens the app's launch activity with task id, status and ext. Request code
            // taskId keeps the PendingIntents of different tasks apart. Because this runs only
            // when the builder is created, the status carried here is the one at creation time.
            Intent intent = FenveVioPrivacyManager.getLaunchIntentForPackage(context.getPackageManager(), context.getPackageName());
            intent.putExtra(INTENT_KEY_TASK_ID, pi.taskId);
            intent.putExtra(INTENT_KEY_TASK_STATUS, pi.taskStatus);
            intent.putExtra(INTENT_KEY_EXT, pi.ext);

            int pendingIntentFlags = PendingIntent.FLAG_UPDATE_CURRENT;
            if (Build.VERSION.SDK_INT >= 23) {
                pendingIntentFlags |= PendingIntent.FLAG_IMMUTABLE;
            }

            EjoyNotificationCompat.setContentIntent(builder, PendingIntent.getActivity(context, pi.taskId, intent, pendingIntentFlags));

            // Swiping the notification away sends the stop action and task id to the progress
            // service.
            Intent deleteIntent = new Intent(context, LocalNotificationProgressService.class);
            deleteIntent.setAction(LocalNotificationProgressService.ACTION_STOP_SERVICE_NOTIFICATION);
            deleteIntent.putExtra(INTENT_KEY_TASK_ID, pi.taskId);
            EjoyNotificationCompat.setDeleteIntent(builder, PendingIntent.getService(context, pi.taskId, deleteIntent, pendingIntentFlags));

            if (Build.VERSION.SDK_INT >= 31) {
                EjoyNotificationCompat.setContentTitle(builder, pi.shortTitle);
            }

            // Vibration and sound are muted on the builder so repeated progress updates stay
            // quiet.
            EjoyNotificationCompat.setDefaults(builder, Notification.FLAG_ONLY_ALERT_ONCE);
            EjoyNotificationCompat.setVibrate(builder, new long[]{0});
            EjoyNotificationCompat.setSound(builder, null);
            EjoyNotificationCompat.setAutoCancel(builder, true);
            // On API 26 and above, sound, vibration, lights and badge are controlled by the
            // channel. Creating a channel whose id already exists is allowed and does not reset
            // the user's settings for it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID, LOCAL_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
                channel.enableLights(false);
                channel.setShowBadge(false);
                channel.enableVibration(false);
                channel.setVibrationPattern(new long[]{0});
                channel.setSound(null, null);
                progressNotificationManager.createNotificationChannel(channel);
                EjoyNotificationCompat.setChannelId(builder, CHANNEL_ID);
            }
            progressNotificationBuilderMap.put(pi.taskId, builder);
        }

        // A new RemoteViews is built on every call and filled from pi, so no state carries over
        // from the previous update.
        RemoteViews notificationView = createNotificationProgressContentView(context);
        updateNotificationProgressContentView(context, notificationView, pi);
        if (Build.VERSION.SDK_INT < 31) {
            EjoyNotificationCompat.setCustomContentView(builder, notificationView);
        }

        // On API 24 and above the same view serves the collapsed, expanded and heads-up layouts;
        // older releases use setContent.
        if (Build.VERSION.SDK_INT >= 24) {
            EjoyNotificationCompat.setCustomBigContentView(builder, notificationView);
            EjoyNotificationCompat.setCustomContentView(builder, notificationView);
            EjoyNotificationCompat.setCustomHeadsUpContentView(builder, notificationView);
        } else {
            EjoyNotificationCompat.setContent(builder, notificationView);
        }

        // Ongoing unless progress is exactly 100; e.g. 99 stays pinned and 100 becomes
        // dismissible.
        EjoyNotificationCompat.setOngoing(builder, pi.progress == 100 ? false : true);
        Notification notification = EjoyNotificationCompat.build(builder);
        // Replaces any earlier Notification for the task, so the map always holds the latest
        // build.
        progressNotificationMaps.put(pi.taskId, notification);
        return notification;
    }

    private static int getNotifyId(Context context) {
        // Falls back to MIN_NOTIFY_ID when nothing has been stored yet.
        return context.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE).getInt(SP_KEY_NOTIFY_ID, MIN_NOTIFY_ID);
    }

    public static boolean isForeground() {
        return foreground;
    }

    /**
     * Sends the event to Lua as {event, value} through the CALLBACK_LOCAL_NOTIFICATION callback,
     * or queues it until onLuaInitFinish if Lua is not ready.
     */
    public static void onEvent(String event, JSONObject json) {
        LogUtil.i("LocalNotification manager type: " + event + " ,json: " + json);
        if (isLuaInitFinish) {
            try {
                JSONObject jo = new JSONObject();
                jo.put("event", event);
                jo.put("value", json);
                FenveVio.getInstance().onLuaCallback(CALLBACK_LOCAL_NOTIFICATION, 0, jo, null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Event evt = new Event();
            evt.type = event;
            evt.json = json;
            eventList.add(evt);
        }
    }

    /**
     * The flag is set before flushing, so events raised from then on go straight to Lua. Queued
     * events are sent in arrival order, and the queue is emptied even if building one of them
     * threw.
     */
    public static void onLuaInitFinish() {
        LogUtil.i("Local notification onLuaInitFinish");
        isLuaInitFinish = true;
        if (eventList.size() > 0) {
            for (Event evt : eventList) {
                try {
                    JSONObject jo = new JSONObject();
                    jo.put("event", evt.type);
                    jo.put("value", evt.json);
                    FenveVio.getInstance().onLuaCallback(CALLBACK_LOCAL_NOTIFICATION, 0, jo, null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            eventList.clear();
        }
    }

    /**
     * Cancels the alarm scheduled under notify_id, and while progress notifications are tracked it
     * also removes the task with the same number. A missing notify_id throws into the catch and
     * nothing happens.
     */
    public static void removeLocalNotification(Context context, JSONObject json) {
        LogUtil.i(tag, "removeLocalNotification json: " + json.toString());
        try {
            int notifyId = json.getInt(CONFIG_KEY_NOTIFYID);
            // Must match the scheduled intent in component and action, with none set here. Extras
            // play no part in PendingIntent matching, and the request code is the notify id.
            Intent intent = new Intent(context, LocalNotificationReceiver.class);
            int pendingIntentFlags = PendingIntent.FLAG_ONE_SHOT;
            if (Build.VERSION.SDK_INT >= 23) {
                pendingIntentFlags |= PendingIntent.FLAG_IMMUTABLE;
            }
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notifyId, intent, pendingIntentFlags);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (alarmManager != null) {
                alarmManager.cancel(pendingIntent);
                // The first cancel matches alarms scheduled with updateable false, whose
                // PendingIntent had FLAG_ONE_SHOT. This second one clears that flag to match those
                // scheduled with updateable true.
                alarmManager.cancel(PendingIntent.getBroadcast(context, notifyId, intent, pendingIntentFlags & ~PendingIntent.FLAG_ONE_SHOT));
            }
            // The notify id is reused as a task id, so a progress notification with that number is
            // removed through the service and also cancelled directly.
            if (!progressNotificationMaps.isEmpty()) {
                Intent removeIntent = new Intent(context, LocalNotificationProgressService.class);
                removeIntent.setAction("ACTION_REMOVE_NOTI");
                removeIntent.putExtra(INTENT_KEY_TASK_ID, notifyId);
                try {
                    context.startService(removeIntent);
                } catch (Throwable e) {
                    Log.w(tag, "removeLocalNotification startService failed:" + e.getMessage());
                }
                if (progressNotificationManager!=null){
                    progressNotificationManager.cancel(notifyId);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void setNotifyId(Context context, int id) {
        context.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE).edit().putInt(SP_KEY_NOTIFY_ID, id).apply();
    }

    /**
     * Ignores its arguments and always reports ret false.
     */
    public static JSONObject setNumber(Context context, JSONObject json) {
        JSONObject jsonObject = new JSONObject();
        JsonUtil.pubObject(jsonObject, "ret", false);
        return jsonObject;
    }

    /**
     * ret only says whether the presenter produced info; the result of
     * addOrUpdateProgressBarNotification is discarded.
     */
    public static JSONObject setupPassiveModeNotificationPresenterInfo(final Context context, final JSONObject json) {
        JSONObject jsonObject = new JSONObject();
        boolean isSucess = false;
        ProgressNotifiPassiveModePresenter.ProgressPresentInfo progressPresentInfo = ProgressNotifiPassiveModePresenter.getInstance().setupPassiveModeNotificationPresenterInfo(context, json);
        if (progressPresentInfo != null) {
            isSucess = true;
             addOrUpdateProgressBarNotification(context, progressPresentInfo.getInitNotifyProgressInfo());
        }
        JsonUtil.pubObject(jsonObject, "ret", isSucess);
        return jsonObject;
    }


    // Progress Bar  Notification
    public static JSONObject showProgressBarNotification(final Context context, final JSONObject json) {
        // Creates and caches the task's Notification, then starts LocalNotificationProgressService
        // with the create action, task id and status. It replies with notify_id equal to the task
        // id and code 0, or notify_id -1, code -1 and the message if parsing or building threw. A
        // failing startService is only logged and still counts as success.
        try {
            // Set on first show and kept for the life of the process; updates require it.
            if (progressNotificationManager == null) {
                progressNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            }
            NotificationProgressInfo pi = NotificationProgressInfo.parse(json);
            createProgressBarNotification(context, pi);

            Intent createIntent = new Intent(context, LocalNotificationProgressService.class);
            createIntent.setAction("ACTION_CREATE_NOTI");
            createIntent.putExtra(INTENT_KEY_TASK_ID, pi.taskId);
            createIntent.putExtra(INTENT_KEY_TASK_STATUS, pi.taskStatus);

            try {
                context.startService(createIntent);
            } catch (Throwable e) {
                e.printStackTrace();
                LogUtil.w(tag, "startService failed:" + e.getMessage());
            }

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(CONFIG_KEY_NOTIFYID, pi.taskId);
                jsonObject.put("code", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject;
        } catch (Exception e) {
            String msg = e.getMessage();
            e.printStackTrace();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(CONFIG_KEY_NOTIFYID, -1);
                jsonObject.put("code", -1);
                jsonObject.put("msg", msg);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            return jsonObject;
        }
    }

    /**
     * Asks the progress service to stop its foreground state. json is not used, and a refused
     * startService is only logged.
     */
    public static void stopForeground(final Context context, final JSONObject json) {
        LogUtil.d(tag, "stopForeground begin");
        Intent intent = new Intent(context, LocalNotificationProgressService.class);
        intent.setAction("ACTION_STOP_FOREGROUND");
        try {
            context.startService(intent);
        } catch (Throwable e) {
            LogUtil.w(tag, "stopForeground startService failed:" + e.getMessage());
        }
    }

    static int progressUpdateTimes = 0;

    /**
     * Fills the view from pi: empty left or right text and an empty or unknown icon name hide
     * their views. The bar's max is 100, so pi.progress is a percentage; e.g. 45 fills 45 percent
     * of the bar.
     */
    private static void updateNotificationProgressContentView(Context context, RemoteViews notificationView, NotificationProgressInfo pi) {
        if (notificationView != null) {
            notificationView.setTextViewText(R.id.epn_notification_title, pi.title);
            if (TextUtils.isEmpty(pi.leftText)) {
                notificationView.setViewVisibility(R.id.epn_notification_left_text, View.GONE);
            } else {
                notificationView.setViewVisibility(R.id.epn_notification_left_text, View.VISIBLE);
                notificationView.setTextViewText(R.id.epn_notification_left_text, pi.leftText);
            }
            if (TextUtils.isEmpty(pi.rightText)) {
                notificationView.setViewVisibility(R.id.epn_notification_right_text, View.GONE);
            } else {
                notificationView.setViewVisibility(R.id.epn_notification_right_text, View.VISIBLE);
                notificationView.setTextViewText(R.id.epn_notification_right_text, pi.rightText);
            }
            notificationView.setViewVisibility(R.id.epn_notification_progressbar, pi.isProgressVisible ? View.VISIBLE : View.GONE);
            notificationView.setProgressBar(R.id.epn_notification_progressbar, 100, pi.progress, false);
            // taskIconStr is a drawable name resolved at runtime, so an unknown name hides the
            // icon.
            if (!TextUtils.isEmpty(pi.taskIconStr)) {
                int rightIconId = context.getResources().getIdentifier(pi.taskIconStr, "drawable", context.getPackageName());
                if (rightIconId != 0) {
                    notificationView.setImageViewResource(R.id.epn_notification_right_icon, rightIconId);
                    notificationView.setViewVisibility(R.id.epn_notification_right_icon, View.VISIBLE);
                } else {
                    notificationView.setViewVisibility(R.id.epn_notification_right_icon, View.GONE);
                }
            } else {
                notificationView.setViewVisibility(R.id.epn_notification_right_icon, View.GONE);
            }
            int pendingIntentFlags = PendingIntent.FLAG_UPDATE_CURRENT;
            if (Build.VERSION.SDK_INT >= 23) {
                pendingIntentFlags |= PendingIntent.FLAG_IMMUTABLE;
            }
            // Tapping the right icon sends pi.taskAction to the service. It shares request code
            // taskId with the dismiss intent but differs in action, so the two stay separate
            // PendingIntents.
            if (!TextUtils.isEmpty(pi.taskAction)) {
                Intent actionIntent = new Intent(context, LocalNotificationProgressService.class);
                actionIntent.setAction(pi.taskAction);
                actionIntent.putExtra(INTENT_KEY_TASK_ID, pi.taskId);
                actionIntent.putExtra(INTENT_KEY_TASK_STATUS, pi.taskStatus);
                actionIntent.putExtra(INTENT_KEY_EXT, pi.ext);
                PendingIntent actionPendingIntent = PendingIntent.getService(context, pi.taskId, actionIntent, pendingIntentFlags);
                notificationView.setOnClickPendingIntent(R.id.epn_notification_right_icon, actionPendingIntent);
            }
        }
    }

    /**
     * Reports ret false before the first show, or when parsing or building throws. Otherwise it
     * rebuilds from json and posts under the task id, replacing the notification already shown.
     */
    public static JSONObject updateProgressBarNotification(Context context, JSONObject json) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (progressNotificationManager == null || progressNotificationMaps.isEmpty()) {
                JsonUtil.pubObject(jsonObject, "ret", false);
            } else {
                NotificationProgressInfo pi = NotificationProgressInfo.parse(json);
                Notification notification = createProgressBarNotification(context, pi);
                progressNotificationManager.notify(pi.taskId, notification);

                JsonUtil.pubObject(jsonObject, "ret", true);
            }
        } catch (Exception e) {
            Log.e(tag, "updateProgressBarNotification fail");
            JsonUtil.pubObject(jsonObject, "ret", false);
        }
        return jsonObject;
    }

    /**
     * Queued event awaiting Lua init: the event name and its payload.
     */
    public static class Event {
        String type;
        JSONObject json;
    }

    /**
     * Runs the update on the UI handler with FenveVio's context and returns ret true at once; the
     * real result is discarded.
     */
    public static JSONObject postUpdateProgressBarNotification(final JSONObject jsonObject) {
        UIHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LocalNotificationManager.updateProgressBarNotification(FenveVio.getInstance().getCtx(), jsonObject);
            }
        }, 0);

        JSONObject res = new JSONObject();
        JsonUtil.pubObject(res, "ret", true);
        return res;
    }
}
