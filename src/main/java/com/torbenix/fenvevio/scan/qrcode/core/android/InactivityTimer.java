/*
 * Finishes the given activity once five minutes (300000 ms) pass with no onActivity call while it
 * is resumed; onPause and shutdown cancel the pending finish.
 */
package com.torbenix.fenvevio.scan.qrcode.core.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Closes the scan screen after five minutes without activity while it is shown.
 */
public class InactivityTimer {
    static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finisher = new Runnable() {
        @Override
        public void run() {
            activity.finish();
        }
    };

    public InactivityTimer(Activity activity) {
        this.activity = activity;
    }

    public void onActivity() {
        // Removing the old post first keeps a single pending finish, so each call restarts the
        // full delay.
        handler.removeCallbacks(finisher);
        handler.postDelayed(finisher, INACTIVITY_DELAY_MS);
    }

    public void onResume() {
        onActivity();
    }

    public void onPause() {
        handler.removeCallbacks(finisher);
    }

    public void shutdown() {
        handler.removeCallbacks(finisher);
    }
}
