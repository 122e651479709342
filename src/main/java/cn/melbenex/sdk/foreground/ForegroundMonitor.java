/*
 * Tracks whether the app is in front and reports each change to a single listener. startMonitoring
 * seeds the state, registers receivers for the home key and for screen off and unlock, and starts
 * a one-second poll on TaskExecutor. The poll passes its results to the main thread through
 * postStateChange, while the receivers call updateState directly. All paths meet in updateState,
 * which drops repeated states. stopMonitoring tears down the receivers and the poll on the main
 * thread and also clears the listener, so setListener must be called again after a restart.
 */
package cn.melbenex.sdk.foreground;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Process;

import cn.melbenex.library.thread.TaskExecutor;
import cn.melbenex.sdk.device.CollectionUtils;
import cn.melbenex.sdk.device.MainThreadHandler;
import cn.melbenex.sdk.utils.AppContext;

import com.torbenix.fenvevio.FenveVioPrivacyManager;
import com.fenvevio.aclog.log.NGLog;

import java.util.Collection;
import java.util.List;

public class ForegroundMonitor {
    public static final int STATE_BACKGROUND = 1;
    public static final int STATE_FOREGROUND = 0;
    public static final int STATE_STOPPED = 2;
    private static final NGLog LOG = NGLog.createNGLog(ForegroundMonitor.class.getName());
    private static final int MY_PID = Process.myPid();
    private static final long POLL_INTERVAL_MS = 1000;
    private static final String TAG = "ForeBackgroundState";
    /**
     * -1 means not yet determined; otherwise it holds one of the STATE_ constants.
     */
    private int currentState;
    private HomeKeyReceiver homeKeyReceiver;
    private ForegroundListener listener;
    private int previousState;
    /**
     * Marks the live poll: each run compares itself to this field, so replacing or clearing it
     * ends the earlier loop.
     */
    private Runnable pollTask;
    private ScreenReceiver screenReceiver;

    private ForegroundMonitor() {
        this.currentState = -1;
        this.previousState = -1;
        this.listener = null;
    }

    public static ForegroundMonitor getInstance() {
        return ForegroundMonitor.SingletonHolder.INSTANCE;
    }

    private void postStateChange(final int state) {
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                // Poll results reach updateState on the main thread rather than on the
                // TaskExecutor thread.
                updateState(state);
            }
        });
    }

    public static ComponentName getTopActivity() {
        ComponentName cn = null;
        try {
            // Asks for one running task through FenveVioPrivacyManager and takes its topActivity;
            // any exception is logged and yields null.
            List<ActivityManager.RunningTaskInfo> tasks = FenveVioPrivacyManager.getRunningTasks(AppContext.getActivityManager(), 1);
            if (!CollectionUtils.isEmpty((Collection<?>) tasks)) {
                ActivityManager.RunningTaskInfo task = tasks.get(0);
                if (task != null) {
                    cn = task.topActivity;
                }
            }
        } catch (Throwable e) {
            LOG.w(e);
        }
        return cn;
    }

    /**
     * Duplicate states are dropped, so the listener fires only on a real change. The old value
     * becomes previousState.
     */
    private void updateState(int state) {
        if (this.currentState == state) {
            return;
        }

        previousState = this.currentState;
        this.currentState = state;

        ForegroundListener l = this.listener;
        if (l != null) {
            l.onStateChanged(state);
        }
    }

    public static boolean isAppInForeground() {
        // Before API 21, the check compares the package of the top task with this app's package,
        // and a null top activity counts as not in front.
        if (Build.VERSION.SDK_INT < 21) {
            ComponentName cn = getTopActivity();
            if (cn != null) {
                String packageName = AppContext.getContext().getPackageName();
                return cn.getPackageName().equals(packageName);
            }
            return false;
        }

        List<ActivityManager.RunningAppProcessInfo> procs = FenveVioPrivacyManager.getRunningAppProcesses(AppContext.getActivityManager());
        if (CollectionUtils.isEmpty((Collection<?>) procs)) {
            return false;
        }

        for (ActivityManager.RunningAppProcessInfo proc : procs) {
            // Only this process's entry, matched by pid, is examined; importance 100 is
            // ActivityManager's IMPORTANCE_FOREGROUND.
            if (proc.pid == MY_PID && (proc.importance == 100
                    || proc.importance == 150)) {
                return true;
            }
        }

        return false;
    }

    public void setListener(ForegroundListener listener) {
        this.listener = listener;
    }

    public void startMonitoring() {
        // The seeded state is only foreground or stopped, never background; starting while hidden
        // gives 2. It is assigned directly, so the listener is not told.
        if (this.currentState == -1) {
            int state = isAppInForeground() ? 0 : 2;
            currentState = state;
        }

        // The null checks make repeated calls register each receiver and the poll only once, until
        // stopMonitoring clears them.
        if (this.homeKeyReceiver == null) {
            homeKeyReceiver = new HomeKeyReceiver();
            // CLOSE_SYSTEM_DIALOGS carries a "reason" extra, and HomeKeyReceiver acts only on
            // "homekey".
            AppContext.registerReceiver(homeKeyReceiver, new String[]{"android.intent.action.CLOSE_SYSTEM_DIALOGS"});
        }

        if (this.screenReceiver == null) {
            screenReceiver = new ScreenReceiver();
            AppContext.registerReceiver(screenReceiver, new String[]{"android.intent.action.SCREEN_OFF", "android.intent.action.USER_PRESENT"});
        }

        if (this.pollTask == null) {
            pollTask = new Runnable() {
                @Override
                public void run() {
                    // The task reschedules itself every time, so this check is what stops the loop
                    // after stopMonitoring or a new start has replaced pollTask.
                    if (pollTask != this) {
                        return;
                    }
                    if (ForegroundMonitor.isAppInForeground()) {
                        // Posted every second while the app is in front; updateState drops it
                        // unless the state differs.
                        postStateChange(STATE_FOREGROUND);
                    } else {
                        // Background is posted only when leaving foreground. For example, after
                        // the home key sets 2, a poll that finds the app hidden posts nothing, so
                        // stopped is not overwritten.
                        if (currentState == STATE_FOREGROUND) {
                            postStateChange(STATE_BACKGROUND);
                        }
                    }
                    // Each run schedules the next, so runs stay about one second apart.
                    TaskExecutor.scheduleTask(POLL_INTERVAL_MS, this);
                }
            };

            TaskExecutor.scheduleTask(POLL_INTERVAL_MS, pollTask);
        }
    }

    /**
     * Runs on the main thread. It resets both states to -1, so a later startMonitoring re-detects
     * the state. pollTask is cleared, so the old poll ends and a restart schedules a new one.
     */
    public void stopMonitoring() {
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (homeKeyReceiver != null) {
                    AppContext.getContext().unregisterReceiver(homeKeyReceiver);
                    homeKeyReceiver = null;
                }
                if (screenReceiver != null) {
                    AppContext.getContext().unregisterReceiver(screenReceiver);
                    screenReceiver = null;
                }

                pollTask = null;
                currentState = -1;
                previousState = -1;

                if (listener != null) {
                    listener = null;
                }
            }
        });
    }

    public int getCurrentState() {
        return currentState;
    }

    public int getPreviousState() {
        return previousState;
    }

    private static class SingletonHolder {
        /**
         * Created on the first getInstance call, through the lazy initialization of the holder
         * class.
         */
        private static ForegroundMonitor INSTANCE = new ForegroundMonitor();
    }

    private class HomeKeyReceiver extends BroadcastReceiver {
        static final String EXTRA_REASON = "reason";
        static final String VALUE_HOMEKEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            if (!"android.intent.action.CLOSE_SYSTEM_DIALOGS".equals(intent.getAction())) {
                return;
            }

            String reason = intent.getStringExtra(EXTRA_REASON);
            if (reason == null || !VALUE_HOMEKEY.equals(reason)) {
                return;
            }

            // Home is ignored while the state is unknown (-1) or already stopped.
            if (currentState == STATE_FOREGROUND || currentState == STATE_BACKGROUND) {
                updateState(STATE_STOPPED);
            }
        }
    }

    /**
     * Screen off means stopped. Unlock re-detects the state, as startMonitoring does.
     */
    private class ScreenReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int state;
            String action = intent.getAction();
            if ("android.intent.action.SCREEN_OFF".equals(action)) {
                state = STATE_STOPPED;
            } else {
                // Other actions are ignored; only screen off and user present are registered for
                // this receiver.
                if (!"android.intent.action.USER_PRESENT".equals(action)) {
                    return;
                }
                state = isAppInForeground() ? STATE_FOREGROUND : STATE_STOPPED;
            }
            updateState(state);
        }
    }
}
