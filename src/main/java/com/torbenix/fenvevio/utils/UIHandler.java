package com.torbenix.fenvevio.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * One Handler on the main looper, for work that must run on the UI thread.
 */
public class UIHandler {
    private static volatile Handler sHandler;

    public static Handler get() {
        if (sHandler == null) {
            synchronized (UIHandler.class) {
                if (sHandler == null) {
                    sHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return sHandler;
    }

    public static void post(Runnable runnable) {
        get().post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        get().postDelayed(runnable, delayMillis);
    }
}
