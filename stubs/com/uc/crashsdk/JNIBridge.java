package com.uc.crashsdk;

import android.util.Log;

/**
 * Stand-in for the UC crash SDK's native bridge (its native library is not in this project):
 * the native log goes to android.util.Log at the same level (2 verbose ... 6 error).
 */
public class JNIBridge {
    public static void nativeLog(int level, String tag, String msg) {
        Log.println(level, tag, msg);
    }
}
