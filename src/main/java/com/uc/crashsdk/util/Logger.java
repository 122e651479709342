/*
 * Routes SDK log messages either to android.util.Log, found by reflection, or to the native
 * logger. The Java-level methods write only while SdkSwitch.isLogEnabled() is true. The native*
 * methods ignore that switch: they use JNIBridge.nativeLog when SdkConfig.useNativeLog is set and
 * otherwise fall back to log.
 */
package com.uc.crashsdk.util;

import com.uc.crashsdk.JNIBridge;
import com.uc.crashsdk.SdkConfig;
import com.uc.crashsdk.SdkSwitch;

import java.lang.reflect.Method;

public final class Logger {
    public static void verbose(String msg) {
        if (SdkSwitch.isLogEnabled()) {
            log(1/*Log.d*/, "crashsdk", msg, null);
        }
    }

    public static void info(String msg) {
        if (SdkSwitch.isLogEnabled()) {
            log(3/*Log.w*/, "crashsdk", msg, null);
        }
    }

    public static void debug(String tag, String msg) {
        if (SdkSwitch.isLogEnabled()) {
            log(2/*Log.i*/, tag, msg, null);
        }
    }

    public static void error(String tag, String msg, Throwable t) {
        if (SdkSwitch.isLogEnabled()) {
            log(4/*Log.e*/, tag, msg, t);
        }
    }

    public static void nativeDebug(String tag, String msg) {
        if (SdkConfig.useNativeLog) {
            JNIBridge.nativeLog(4, tag, msg);
        } else {
            log(2/*Log.i*/, tag, msg, null);
        }
    }

    public static void nativeInfo(String tag, String msg) {
        if (SdkConfig.useNativeLog) {
            JNIBridge.nativeLog(5, tag, msg);
        } else {
            log(3/*Log.w*/, tag, msg, null);
        }
    }

    public static void nativeWarn(String tag, String msg) {
        if (SdkConfig.useNativeLog) {
            JNIBridge.nativeLog(6, tag, msg);
        } else {
            log(4/*Log.e*/, tag, msg, null);
        }
    }

    /**
     * Clamps priority to 0..4 so it always indexes methods; for example, 7 becomes 4 and writes
     * with "e". The Log method is resolved on every call, and any failure, such as the class being
     * absent outside Android, is dropped without output.
     */
    public static void log(int priority, String tag, String msg, Throwable t) {
        if (priority < 0) {
            priority = 0;
        }
        if (priority > 4) {
            priority = 4;
        }

        try {
            Class<?> log_=Class.forName("android.util.Log");
            String methods[] = {"v", "d", "i", "w", "e"};

            if (null != t) {
                Method om = log_.getDeclaredMethod(methods[priority], String.class, String.class, Throwable.class);
                om.invoke(null, tag, msg, t);
            } else {
                Method om = log_.getDeclaredMethod(methods[priority], String.class, String.class);
                om.invoke(null, tag, msg);
            }

        } catch (Throwable e) {
        }
    }
}
