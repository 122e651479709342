/*
 * Forwards runtime-permission calls to whichever ActivityCompat class loads, trying the androidx
 * name first and the support-v4 name otherwise, by reflection through EjoyCompatHelper. Each call
 * resolves the class, which is cached after the first lookup, and then looks the static method up
 * again. When the method is missing or its invocation throws, the call returns a fixed default
 * instead.
 */
package com.torbenix.fenvevio.androidcompact;

import android.app.Activity;
import android.content.Context;

import com.torbenix.fenvevio.utils.LogUtil;

public class EjoyActivityCompat extends EjoyCompatHelper {
    private static final String TAG = "EjoyActivityCompat";
    private static final String ANDROIDX_ACTIVITYCOMPAT_CLS_NAME = "androidx.core.app.ActivityCompat";
    private static final String SUPPORT_ACTIVITYCOMPAT_CLS_NAME = "android.support.v4.app.ActivityCompat";

    public static int checkSelfPermission(Context context, String permission) {
        // The library method is static, so the target is null. -1 comes back when the method is
        // not found or the call throws, which differs from 0, the granted value.
        int result = EjoyCompatHelper.invokeMethod(EjoyCompatHelper.findMethod(findActivityCompatClass(),
                "checkSelfPermission", Context.class, String.class),
                null, -1, context, permission);
        LogUtil.d(TAG, "checkSelfPermission, permission:" + permission + ", result:" + result);
        return result;
    }

    private static Class findActivityCompatClass() {
        return EjoyCompatHelper.findClass(ANDROIDX_ACTIVITYCOMPAT_CLS_NAME, SUPPORT_ACTIVITYCOMPAT_CLS_NAME);
    }

    public static void requestPermissions(Activity activity, String[] permission, int code) {
        // The null default is discarded, so a reflection failure leaves no trace beyond the stack
        // trace the helper prints.
        EjoyCompatHelper.invokeMethod(EjoyCompatHelper.findMethod(findActivityCompatClass(),
                "requestPermissions", Activity.class, String[].class, int.class),
                null, null, activity, permission, code);
    }

    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        // false is the default, so a failed lookup or call reads as "no rationale needed".
        boolean result = EjoyCompatHelper.invokeMethod(EjoyCompatHelper.findMethod(findActivityCompatClass(),
                "shouldShowRequestPermissionRationale", Activity.class, String.class),
                null, false, activity, permission);
        LogUtil.d(TAG, "shouldShowRequestPermissionRationale, permission:" + permission + ", result:" + result);
        return result;
    }
}
