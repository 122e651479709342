/*
 * Asks NotificationManagerCompat, androidx or support-v4, whether notifications are enabled, by
 * reflection. getInstance obtains the manager once through the static from(Context) and keeps it
 * for later calls.
 */
package com.torbenix.fenvevio.androidcompact;

import android.content.Context;

public class EjoyNotificationManagerCompat {
    private static final String TAG = "EjoyNotificationManagerCompat";
    private static final String ANDROIDX_NOTIFICATION_MANAGER_COMPAT_CLS_NAME = "androidx.core.app.NotificationManagerCompat";
    private static final String SUPPORT_NOTIFICATION_MANAGER_COMPAT_CLS_NAME = "android.support.v4.app.NotificationManagerCompat";
    private static Object mNotificationManagerInstance;

    private static Class findActivityCompatClass() {
        return EjoyCompatHelper.findClass(ANDROIDX_NOTIFICATION_MANAGER_COMPAT_CLS_NAME, SUPPORT_NOTIFICATION_MANAGER_COMPAT_CLS_NAME);
    }

    /**
     * A null from a failed call is not stored, so the lookup repeats on the next call. Once a
     * manager is stored, later contexts are ignored.
     */
    private static Object getInstance(Context context) {
        if (mNotificationManagerInstance != null) {
            return mNotificationManagerInstance;
        }

        mNotificationManagerInstance = EjoyCompatHelper.invokeMethod(EjoyCompatHelper.findMethod(findActivityCompatClass(),
                "from", Context.class), null, null, context);

        return mNotificationManagerInstance;
    }

    public static boolean areNotificationsEnabled(Context context) {
        Object instance = getInstance(context);
        // The method takes no arguments and is invoked on the stored instance. It defaults to
        // true, so a missing method or a throwing call reads as notifications enabled.
        boolean result = EjoyCompatHelper.invokeMethod(EjoyCompatHelper.findMethod(findActivityCompatClass(),
                "areNotificationsEnabled"), instance, true);
        return result;
    }
}
