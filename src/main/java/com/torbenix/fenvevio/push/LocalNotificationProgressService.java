/*
 * Runs a foreground service that shows and removes progress notifications. It reacts to each
 * action string sent to it in a start intent. The notifications themselves sit in the static
 * LocalNotificationManager.progressNotificationMaps, keyed by task id, and onStartCommand only
 * looks them up, removes them or clears them. The CREATE action checks the foreground-service and
 * POST_NOTIFICATIONS rules against the host app's targetSdkVersion before it posts. The stop
 * actions, and removal of the launcher task, end the service, cancel the app's notifications and
 * clear the shared map. One of them also finishes the game activity and kills the process.
 */
package com.torbenix.fenvevio.push;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;
import android.os.Process;

import com.torbenix.fenvevio.FenveVio;
import com.torbenix.fenvevio.androidcompact.EjoyActivityCompat;
import com.torbenix.fenvevio.grant.GrantCallback;
import com.torbenix.fenvevio.grant.GrantDelegateV2;
import com.torbenix.fenvevio.grant.GrantManager;
import com.torbenix.fenvevio.utils.LogUtil;

public class LocalNotificationProgressService extends Service {

    private static final String TAG = "LocalNotificationProgressService";

    /**
     * Mutable public statics compared with equals() in onStartCommand. ACTION_STOP_SERVICE leads
     * to killService, while ACTION_STOP_SERVICE_NOTIFICATION only clears notifications and stops
     * the service, leaving the process alive.
     */
    public static String ACTION_STOP_SERVICE = "ACTION_STOP_SERVICE";
    public static String ACTION_STOP_SERVICE_NOTIFICATION = "ACTION_STOP_SERVICE_NOTIFICATION";


    /**
     * Set in onCreate, which the system runs before the first onStartCommand, and used only by the
     * ACTION_INVOKE_LUA branch.
     */
    private LocalNotificationLuaActionHandler mLuaActionHandler;

    /**
     * Full teardown in a fixed order: drop the foreground notification, request stop, cancel the
     * notifications, clear the map, finish the launcher activity, call exit("CRASH_SDK"), and kill
     * the process last, because nothing after killProcess runs.
     */
    private void killService() {
        LogUtil.d(TAG, "foreground notification removed, now stop self");
        stopForeground(true);
        stopSelf();
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // cancelAll removes every notification this app has posted, not only the progress ones.
        manager.cancelAll();
        // Clearing the shared map means a later ACTION_CREATE_NOTI for an old task id finds null
        // and only logs an error.
        LocalNotificationManager.progressNotificationMaps.clear();

        // 强行关闭游戏的启动 Activity
        final Activity gameLauncherActivity = FenveVio.getInstance().getCtx();
        if (gameLauncherActivity != null) {
            LogUtil.d(TAG, "begin finish activity:" + gameLauncherActivity.getClass().getSimpleName());
            // finishAndRemoveTask needs API 21, and it also takes the task off the recents list;
            // older devices only finish the activity.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // 使用 finishAndRemoveTask 来关闭 Activity
                gameLauncherActivity.finishAndRemoveTask();
            } else {
                // 使用 finish 来关闭 Activity
                gameLauncherActivity.finish();
            }
        } else {
            LogUtil.w(TAG, "activity finish skip, activity is not exists");
        }

        // 强行退出 SDK
        FenveVio.getInstance().exit("CRASH_SDK");
        Process.killProcess(Process.myPid()); // 杀死当前进程
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is driven only through start intents.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mLuaActionHandler = new LocalNotificationLuaActionHandler();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.d(TAG, "onDestroy received");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.d(TAG, "onStartCommand received:" + intent.getAction());
        try {

            final String action = intent.getAction();
            LogUtil.i("ACTION_NOTI", action);
            if ("ACTION_CREATE_NOTI".equals(action)) {
                String errMsg = "";
                // A missing task_id reads as 0 and fails the taskId > 0 test. That logs "taskId <=
                // 0" and posts nothing. The positive id also satisfies startForeground, which
                // rejects notification id 0.
                int taskId = intent.getIntExtra("task_id", 0);
                if (taskId > 0) {
                    // 更新 notification
                    Notification notification = LocalNotificationManager.progressNotificationMaps.get(taskId);
                    if (notification != null) {
                        Context ctx = FenveVio.getInstance().getCtx();
                        PackageManager packageManager = ctx.getPackageManager();
                        PackageInfo packageInfo = packageManager.getPackageInfo(ctx.getPackageName(), 0);
                        // The host package's target SDK, not the device's SDK level, decides which
                        // permission rules apply below.
                        int targetSdkVersion = packageInfo.applicationInfo.targetSdkVersion;
                        boolean hasPermissionForStartForeground;
                        // 判断是否定义 android.permission.FOREGROUND_SERVICE 权限
                        if (targetSdkVersion >= Build.VERSION_CODES.P) {
                            hasPermissionForStartForeground = GrantDelegateV2.hasDefinedPermission(FenveVio.getInstance().getCtx(),
                                    Manifest.permission.FOREGROUND_SERVICE);
                        } else {
                            // 旧的 API 始终允许 startForeground
                            hasPermissionForStartForeground = true;
                        }
                        if (hasPermissionForStartForeground) {
                            LogUtil.d(TAG, "startForeground begin with targetSdkVersion:" + targetSdkVersion + ", hasPermissionForStartForeground:" + hasPermissionForStartForeground);
                            // taskId doubles as the notification id, so sending CREATE again with
                            // the same id and an updated map entry refreshes the shown
                            // notification.
                            startForeground(taskId, notification);
                        } else {
                            LogUtil.w(TAG, "startForeground skip with targetSdkVersion:" + targetSdkVersion + ", hasPermissionForStartForeground:" + hasPermissionForStartForeground);
                        }
                        boolean postNotificationPermissionGranted = false;
                        // The runtime check happens only when both the device and the target are
                        // at API 33 or higher. For example, a device at 34 with target 31 counts
                        // as granted, and no request is shown.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            // targetSdkVersion>=33 才需要 POST_NOTIFICATIONS 权限
                            if (targetSdkVersion >= Build.VERSION_CODES.TIRAMISU) {
                                postNotificationPermissionGranted = EjoyActivityCompat.checkSelfPermission(FenveVio.getInstance().getCtx(), Manifest.permission.POST_NOTIFICATIONS) ==
                                        PackageManager.PERMISSION_GRANTED;
                            } else {
                                postNotificationPermissionGranted = true;
                            }
                        } else {
                            postNotificationPermissionGranted = true;
                        }
                        // 检查是否有 POST_NOTIFICATIONS 权限并申请。
                        if (!postNotificationPermissionGranted) {
                            // The request is asynchronous and its callbacks only log. The
                            // foreground notification was already started, and this method returns
                            // before the user answers.
                            GrantManager.requestPermissions(FenveVio.getInstance().getCtx(), new String[]{Manifest.permission.POST_NOTIFICATIONS}, new GrantCallback() {
                                @Override
                                public void onDeny(String permission) {
                                    LogUtil.i("onDeny: " + permission);
                                }

                                @Override
                                public void onDenyNeverAsk(String permission) {
                                    LogUtil.i("onDenyNeverAsk: " + permission);
                                }

                                @Override
                                public void onGranted(String permission) {
                                    LogUtil.i("onGranted: " + permission);
                                }
                            });
                        }
                        // The success path returns here; the null-notification and bad-id paths
                        // fall through to the error log below.
                        return START_NOT_STICKY;
                    } else {
                        errMsg = "startForeground notification is null";
                    }
                } else {
                    errMsg = "taskId <= 0";
                }
                LogUtil.e("ACTION_NOTI", errMsg);
            } else if ("ACTION_REMOVE_NOTI".equals(action)) {
                // Removes the foreground notification but does not stop the service. The map entry
                // is dropped only for a positive id.
                stopForeground(true);
                int taskId = intent.getIntExtra("task_id", 0);
                if (taskId > 0) {
                    LocalNotificationManager.progressNotificationMaps.remove(taskId);
                }
            } else if ("ACTION_STOP_FOREGROUND".equals(action)) {
                LogUtil.d(TAG, "ACTION_STOP_FOREGROUND received, now begin stopForeground and stopSelf");
                // On API 24 and later, DETACH keeps the notification on screen after the service
                // leaves the foreground. stopForeground(false) on older versions also keeps it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    LogUtil.d(TAG, "ACTION_STOP_FOREGROUND received, stopForeground STOP_FOREGROUND_DETACH");
                    stopForeground(STOP_FOREGROUND_DETACH);
                } else {
                    LogUtil.d(TAG, "ACTION_STOP_FOREGROUND received, stopForeground false");
                    stopForeground(false);
                }
            } else if (ACTION_STOP_SERVICE.equals(action)) {
                LogUtil.d(TAG, "ACTION_STOP_SERVICE received");
                killService();
            } else if (ACTION_STOP_SERVICE_NOTIFICATION.equals(action)) {
                // 清除前台 noti
                stopForeground(true);

                // Same cleanup as killService, but the activity and process stay alive.
                stopSelf();
                NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                manager.cancelAll();
                LocalNotificationManager.progressNotificationMaps.clear();
            } else if ("ACTION_OPEN_NOTI".equals(action)) {
                // 无需处理
            } else if ("ACTION_INVOKE_LUA".equals(action)) {
                final String ext = intent.getStringExtra("ext");
                // ext is the raw string extra. A null parse result means it could not be read as a
                // LuaAction and is only logged.
                final LocalNotificationLuaActionHandler.LuaAction luaAction = LocalNotificationLuaActionHandler.LuaAction.parseLuaAction(ext);
                if (luaAction != null) {
                    mLuaActionHandler.handle(luaAction);
                } else {
                    LogUtil.e(TAG, "parse lua action failed for ext:" + ext);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        LogUtil.d(TAG, "onTaskRemoved received now kill service:" + String.valueOf(rootIntent.getClass()) + ", intent:" + rootIntent);
        if (Intent.ACTION_MAIN.equals(rootIntent.getAction()) && rootIntent.getCategories() != null
                && rootIntent.getCategories().contains(Intent.CATEGORY_LAUNCHER)) {
            LogUtil.d(TAG, "is launcher task removed, now stop service");
            stopForeground(true);
            stopSelf();
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.cancelAll();
            LocalNotificationManager.progressNotificationMaps.clear();
        }
    }
}
