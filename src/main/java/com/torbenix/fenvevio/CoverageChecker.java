/*
 * Detects when the app leaves the foreground by watching activity lifecycle events. A pause sets
 * the quit flag and schedules a one-second check on the main thread. A later create or resume
 * clears the flag and cancels that check. If the check runs while the flag is still set, every
 * registered listener gets onEnterBackground, and each resume sends onEnterForeground. The
 * listener set is static and shared, while the handler, runnable and flag belong to each instance.
 */
package com.torbenix.fenvevio;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.torbenix.fenvevio.grant.GrantDelegateV2;
import com.torbenix.fenvevio.utils.LogUtil;

import java.util.HashSet;
import java.util.Set;

public class CoverageChecker implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = "CoverageChecker";
    private Context mContext;
    private Handler mHandler;
    private Runnable mEnterBackgroundRunnable;

    private static CoverageChecker INSTANCE;
    /**
     * Because the set is static, listeners can register before any checker exists; registering the
     * same listener twice keeps one entry.
     */
    private static Set<CoverageListener> mListeners = new HashSet<CoverageListener>();
    /**
     * Set by a pause and cleared only by removeNotify, so it stays true after the background
     * notification until the next create or resume.
     */
    private boolean isQuit = false;

    /**
     * In milliseconds: the app must stay paused for one second before it counts as backgrounded.
     */
    private static final int DELAY_CHECK_INTERVAL = 1000;

    public interface CoverageListener {
        void onEnterForeground();

        void onEnterBackground();
    }

    private void notifyEnterForeground() {
        for (CoverageListener listener : mListeners) {
            listener.onEnterForeground();
        }
    }

    private void notiyEnterBackground() {
        for (CoverageListener listener : mListeners) {
            listener.onEnterBackground();
        }
    }

    public static void registerCoverageListener(CoverageListener listener) {
        mListeners.add(listener);
    }

    public static void unRegisterCoverageListener(CoverageListener listener) {
        mListeners.remove(listener);
    }

    /**
     * 延迟通知应用进入后台
     *
     * @param activity
     */
    public synchronized void delayNotify(Activity activity) {
        if (!isNeedNotify(activity)) {
            return;
        }

        setQuit(true);

        // Removing the pending check first keeps at most one check queued, timed from the latest
        // pause. A pause at 0 ms followed by one at 500 ms fires at 1500 ms.
        mHandler.removeCallbacks(mEnterBackgroundRunnable);
        mHandler.postDelayed(mEnterBackgroundRunnable, DELAY_CHECK_INTERVAL);
    }

    public synchronized boolean isNeedNotify(Activity activity) {
        if (activity == null) {
            LogUtil.w(TAG, "activity == null, not notify");
            return false;
        }

        if (TextUtils.isEmpty(activity.getClass().getName())) {
            LogUtil.w(TAG, "activity name is null, not notify");
            return false;
        }

        return true;
    }

    public boolean isQuit() {
        return isQuit;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        Log.d(TAG, "onActivityCreated removeNotify:" + activity.getComponentName().getShortClassName());
        removeNotify();
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        Log.d(TAG, "onActivityResumed removeNotify:" + activity.getComponentName().getShortClassName());
        // Cancels any pending background check before announcing the foreground; a resume after
        // switching between activities also notifies listeners.
        removeNotify();
        notifyEnterForeground();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Log.d(TAG, "onActivityPaused delayNotify:" + activity.getComponentName().getShortClassName());
        // A pause caused by a permission request is ignored, so the permission dialog is never
        // reported as the app going to the background.
        if (GrantDelegateV2.isRequestingPermission()){
            Log.d(TAG, "requesting, skip");
            return;
        }

       Log.d(TAG, "no requesting");
        delayNotify(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    public synchronized void removeNotify() {
        // Acts only while a check is pending, so repeated creates and resumes cost nothing.
        if (this.isQuit()) {
            this.setQuit(false);
            mHandler.removeCallbacks(mEnterBackgroundRunnable);
        }
    }

    public CoverageChecker(Context contex) {
        mContext = contex.getApplicationContext();
        // Bound to the main looper, so the delayed check runs on the main thread whichever thread
        // built the checker.
        mHandler = new Handler(Looper.getMainLooper());
        mEnterBackgroundRunnable = new Runnable() {
            @Override
            public void run() {
                // Rechecking the flag here means a check whose flag was cleared by setQuit(false),
                // without its callback being removed, reports nothing.
                if (!isQuit()) {
                    return;
                }
                LogUtil.d(TAG, "app is covered, show notify");
                notiyEnterBackground();
            }
        };
    }

    public void setQuit(boolean quit) {
        isQuit = quit;
    }
}
