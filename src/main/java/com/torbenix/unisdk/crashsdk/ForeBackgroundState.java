/*
 * Tracks whether the app is in the foreground, covered, or in the background, and tells one
 * registered listener when that changes. init stores the Context, sets the first state from a
 * process check, registers Home-key and screen-lock receivers, and starts a poll through UIHandler
 * that repeats every five seconds. The poll and both receivers all feed update, which ignores
 * repeats and keeps the previous state. destroy clears the fields at once and posts a runnable
 * through UIHandler to do the unregistering and stop the poll. registerReceiver needs init to have
 * set the Context first.
 */
package com.torbenix.unisdk.crashsdk;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Process;
import android.text.TextUtils;

import com.torbenix.fenvevio.utils.LogUtil;

import java.util.List;

/**
 * 管理应用前后台状态切换<br>
 * 得到最新状态，注册状态切换监听获取主动切换等事件<br>
 * <br>
 * 使用：<br>
 * 1、注册：init(Context)<br>
 * ForeBackgroundState.instance().init(this);<br>
 * 2、获取状态：current()/previous()<br>
 * 3、注册状态关注：registerStateChangedListener(IStateChanage stateObservabler)<br>
 * 4、注销：destroy()<br>
 */
public class ForeBackgroundState {
    public interface IStateChanage {
        /**
         * 状态发生变化时通知
         */
        void update(int state);
    }

    // 应用前后台状态
    public static final int STATE_FOREGROUND = 0;

    public static final int STATE_COVERED = STATE_FOREGROUND + 1;

    public static final int STATE_BACKGROUND = STATE_FOREGROUND + 2;

    private static final String TAG = "ForeBackgroundState";

    private static final int MY_PID = Process.myPid();
    private static final long INTERVAL = 5000L;
    private Runnable mForegroundDetectTimer;

    /**
     * -1 means not yet initialised, or destroyed; otherwise the value is one of the three STATE_
     * constants.
     */
    private int mState = -1;
    private int mPrevious = -1;
    private Context mAppContext;
    private IStateChanage mStateObservabler = null;
    private HomeKeyBroadcastReceiver mHomeKeyBroadcastReceiver;
    private ScreenLockBroadcastReceiver mScreenLockBroadcastReceiver;

    /**
     * Holder idiom: the single instance is created when instance() first touches this class.
     */
    private static class InstanceHolder {
        private static ForeBackgroundState INSTANCE = new ForeBackgroundState();
    }

    private ForeBackgroundState() {
    }

    public static ForeBackgroundState instance() {
        return InstanceHolder.INSTANCE;
    }

    public boolean isForegroundRunning() {
        // Below Lollipop, foreground means the top task's activity belongs to this package; with
        // no context or no top component the answer is false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ComponentName top = getTopComponent();
            if (top != null && mAppContext != null) {
                String package_name = mAppContext.getPackageName();
                return (top.getPackageName().equals(package_name));
            }
            return false;
        }

        try {
            ActivityManager activityManager = DeviceUtil.getActivityManager(mAppContext);
            if (activityManager == null) {
                return false;
            }

            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
            if (appProcesses == null || appProcesses.size() == 0) {
                return false;
            }

            // Only this process's own entry counts, and only with importance IMPORTANCE_FOREGROUND
            // or 150; any exception, including one caused by a missing Context, gives false.
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.pid == MY_PID
                        && (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND || appProcess.importance == 150)) {
                    return true;
                }
            }
        } catch (Throwable e) {
            return false;
        }
        return false;
    }

    public void init(Context context) {
        mAppContext = context;
        // The initial state is set only on the first init after creation or destroy, and it is
        // foreground or background, never covered.
        if (mState == -1) {
            mState = isForegroundRunning() ? STATE_FOREGROUND : STATE_BACKGROUND;
        }

        // The null checks mean a repeated init registers each receiver and starts the poll only
        // once.
        if (mHomeKeyBroadcastReceiver == null) {
            mHomeKeyBroadcastReceiver = new HomeKeyBroadcastReceiver();
            registerReceiver(mHomeKeyBroadcastReceiver, Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        }

        if (mScreenLockBroadcastReceiver == null) {
            mScreenLockBroadcastReceiver = new ScreenLockBroadcastReceiver();
            registerReceiver(mScreenLockBroadcastReceiver, Intent.ACTION_SCREEN_OFF, Intent.ACTION_USER_PRESENT);
        }

        if (mForegroundDetectTimer == null) {
            final Handler handler = UIHandler.get();
            mForegroundDetectTimer = new Runnable() {
                @Override
                public void run() {
                    // When the process is not in the foreground, the poll only changes foreground
                    // to covered; a background state set by a receiver is left alone until the
                    // process is seen in the foreground again.
                    if (isForegroundRunning()) {
                        updateInUI(STATE_FOREGROUND);
                    } else if (mState == STATE_FOREGROUND) {
                        updateInUI(STATE_COVERED);
                    }
                    // Posting itself again keeps the poll running every INTERVAL until destroy
                    // removes it.
                    handler.postDelayed(this, INTERVAL);
                }
            };
            handler.postDelayed(mForegroundDetectTimer, INTERVAL);
        }
    }

    public void destroy() {
        // The fields are copied to locals before they are cleared, so the posted runnable still
        // unregisters the old receivers and stops the old poll even if init runs again first.
        final Context context = mAppContext;
        final HomeKeyBroadcastReceiver homeKeyReceiver = mHomeKeyBroadcastReceiver;
        final ScreenLockBroadcastReceiver screenLockReceiver = mScreenLockBroadcastReceiver;
        final Runnable detectTimer = mForegroundDetectTimer;
        mHomeKeyBroadcastReceiver = null;
        mScreenLockBroadcastReceiver = null;
        mForegroundDetectTimer = null;
        // Resetting both states lets the next init take a fresh initial state.
        mPrevious = mState = -1;
        if (mStateObservabler != null) {
            mStateObservabler = null;
        }
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                if (homeKeyReceiver != null) {
                    context.unregisterReceiver(homeKeyReceiver);
                }
                if (screenLockReceiver != null) {
                    context.unregisterReceiver(screenLockReceiver);
                }
                if (detectTimer != null) {
                    UIHandler.removeCallbacks(detectTimer);
                }
            }
        });
    }

    public void registerStateChangedListener(IStateChanage stateObservabler) {
        mStateObservabler = stateObservabler;
    }

    public int current() {
        return mState;
    }

    public int previous() {
        return mPrevious;
    }

    private void updateInUI(final int newState) {
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                update(newState);
            }
        });
    }

    /**
     * Repeats are dropped so the listener hears only real changes; e.g. a change from foreground
     * to covered sets previous to 0 and current to 1, and a second covered does nothing.
     */
    private void update(int newState) {
        if (mState == newState) {
            return;
        }
        mPrevious = mState;
        mState = newState;

        if (mStateObservabler != null) {
            mStateObservabler.update(mState);
        }
    }

    /**
     * Empty actions are skipped; the receiver is registered only if at least one action was added,
     * and the return value tells whether it was.
     */
    public boolean registerReceiver(BroadcastReceiver receiver, String... actions) {
        if (receiver == null || actions == null || actions.length == 0) {
            return false;
        }

        boolean success = false;
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            if (!TextUtils.isEmpty(action)) {
                filter.addAction(action);
                success = true;
            }
        }

        if (success) {
            mAppContext.registerReceiver(receiver, filter);
        }

        return success;
    }

    private ComponentName getTopComponent() {
        ComponentName top = null;
        try {
            // Asks for only the top task; any failure is logged and gives null.
            List<ActivityManager.RunningTaskInfo> taskInfo = DeviceUtil.getActivityManager(mAppContext).getRunningTasks(1);
            if (taskInfo != null && taskInfo.size() > 0) {
                ActivityManager.RunningTaskInfo task = taskInfo.get(0);
                if (task != null) {
                    top = task.topActivity;
                }
            }
        } catch (Throwable e) {
            LogUtil.e(TAG, "getTopComponent failed:" + e.getMessage());
        }
        return top;
    }

    private class HomeKeyBroadcastReceiver extends BroadcastReceiver {
        static final String SYSTEM_DIALOG_REASON_KEY = "reason";
        static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                return;
            }

            String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
            // Only the "homekey" reason moves a foreground or covered app to the background; other
            // dialog closes, and a state that is already background, are ignored.
            if (reason != null && SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason)) {
                if (mState == STATE_FOREGROUND || mState == STATE_COVERED) {
                    update(STATE_BACKGROUND);
                }
            }
        }
    }

    private class ScreenLockBroadcastReceiver extends BroadcastReceiver {
        /**
         * Holds the state seen at screen off until the user unlocks; -1 means there is nothing to
         * restore.
         */
        private int mStateBeforeScreenOff = -1;

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                // E.g. a screen off while in the foreground saves 0 and moves to the background;
                // the later ACTION_USER_PRESENT restores the foreground and clears the saved
                // value, so a second unlock changes nothing.
                mStateBeforeScreenOff = mState;
                update(STATE_BACKGROUND);
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                if (mStateBeforeScreenOff != -1) {
                    update(mStateBeforeScreenOff);
                    mStateBeforeScreenOff = -1;
                }
            }
        }
    }
}
