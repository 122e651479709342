/*
 * Calls PermissionChecker.checkSelfPermission, androidx or support-v4, reflectively and maps
 * failures to -1.
 */
package com.torbenix.fenvevio.androidcompact;

import android.content.Context;

import com.torbenix.fenvevio.utils.LogUtil;

public class PermissionCheckerCompat {
    private static final String ANDROIDX_PERMISSIONCHECKER_CLS_NAME = "androidx.core.content.PermissionChecker";
    private static final String SUPPORT_PERMISSIONCHECKER_CLS_NAME = "android.support.v4.content.PermissionChecker";
    private static final String TAG = "PermissionCheckerCompat";
    static public int checkSelfPermission(Context context, String permission) {
        // The default is null rather than -1, so a failed call can be told apart from a real
        // result and logged separately.
        Object resultObj = EjoyCompatHelper.invokeMethod(
                EjoyCompatHelper.findMethod(
                        EjoyCompatHelper.findClass(ANDROIDX_PERMISSIONCHECKER_CLS_NAME, SUPPORT_PERMISSIONCHECKER_CLS_NAME),
                        "checkSelfPermission",
                        Context.class, String.class),
                null, null, context, permission);

        if (resultObj == null) {
            LogUtil.w(TAG, "checkSelfPermission failed, resultObj is null");
            return -1;
        }

        // Unboxes the Integer the library returned: 0 means granted, and negative values mean
        // denied.
        int result = (int)resultObj;
        LogUtil.w(TAG, "checkSelfPermission failed, result is:" + result);
        return result;
    }
}
