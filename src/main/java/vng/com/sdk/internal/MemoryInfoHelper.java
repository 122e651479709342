/*
 * Returns a new MemoryInfo filled in by ActivityManager.getMemoryInfo, which writes into the
 * object passed to it.
 */
package vng.com.sdk.internal;

import android.app.ActivityManager;

public abstract class MemoryInfoHelper {
    public static final ActivityManager.MemoryInfo getMemoryInfo(ActivityManager activityManager) {
        ActivityManager.MemoryInfo mem = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(mem);
        return mem;

    }
}
