/*
 * Finds a shortcut web view activity class by name and calls its static
 * finishBeforeInitGame(Activity), returning that boolean. If the class, the method or the call
 * fails for any reason, the result is false.
 */
package com.torbenix.fenvevio.shortcut;

import android.app.Activity;

import java.lang.reflect.Method;

public class EjoyShortcutManager {
    public static final String TAG = "EjoyShortcutManager";

    public static final String ACTIVITY_SHORTCUT_WEB = "com.torbenix.unisdk.shortcut.ShortcutWebViewActivity";

    //停止vm Activity
    public static boolean stopShortcutVMActivity(Activity activity)
    {
        boolean isStop = false;
        // Catching Throwable covers a missing class, a missing method and any exception or cast
        // failure raised by invoke.
        try
        {
            Class cls = Class.forName(ACTIVITY_SHORTCUT_WEB);
            if (null != cls)
            {
                Method m = cls.getMethod("finishBeforeInitGame", Activity.class);

                if (null != cls)
                {
                    // The receiver is null because the method is invoked as static.
                    isStop = (boolean) m.invoke(null, activity);
                }
            }
        }
        catch (Throwable e)
        {
            isStop = false;
        }
        return isStop;
    }
}
