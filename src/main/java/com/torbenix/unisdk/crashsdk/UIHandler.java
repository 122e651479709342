package com.torbenix.unisdk.crashsdk;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * The main-thread Handler of the crash SDK. Once a crash handler is set, every posted task first
 * makes sure that the main thread still reports to it (a game may have put its own in between).
 */
public class UIHandler {
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    private static volatile ICrashHandler sCrashHandler;

    public static Handler get() {
        return sHandler;
    }

    public static void setCrashHandler(ICrashHandler handler) {
        sCrashHandler = handler;
    }

    public static void post(final Runnable task) {
        sHandler.postAtTime(new Runnable() {
            @Override
            public void run() {
                ICrashHandler crashHandler = sCrashHandler;
                if (crashHandler != null) {
                    crashHandler.ensureCrashHandler(Looper.getMainLooper().getThread());
                }
                task.run();
            }
        }, task, SystemClock.uptimeMillis());
    }

    public static void removeCallbacks(Runnable task) {
        sHandler.removeCallbacks(task);
        if (task != null) {
            sHandler.removeCallbacksAndMessages(task);
        }
    }
}
