/*
 * Reaches ContextCompat's static helpers through EjoyCompatHelper reflection, using the androidx
 * class when it loads and the support-v4 class otherwise. Failed lookups or calls are replaced by
 * fixed defaults.
 */
package com.torbenix.fenvevio.androidcompact;

import android.content.Context;

import com.torbenix.fenvevio.utils.LogUtil;

import java.io.File;

public class EjoyContextCompat {
    private static final String TAG = "EjoyContextCompat";
    private static final String ANDROIDX_CONTEXTCOMPAT_CLS_NAME = "androidx.core.content.ContextCompat";
    private static final String SUPPORT_CONTEXTCOMPAT_CLS_NAME = "android.support.v4.content.ContextCompat";

    public static int checkSelfPermission(Context context, String permission) {
        // -1 is the default for a missing method or a throwing call. The warning below is logged
        // with the result on every call, whatever its value.
        int result = EjoyCompatHelper.invokeMethod(EjoyCompatHelper.findMethod(findActivityCompatClass(),
                "checkSelfPermission", Context.class, String.class),
                null, -1, context, permission);
        LogUtil.w(TAG, "checkSelfPermission failed, result is:" + result);
        return result;
    }

    private static Class findActivityCompatClass() {
        return EjoyCompatHelper.findClass(ANDROIDX_CONTEXTCOMPAT_CLS_NAME, SUPPORT_CONTEXTCOMPAT_CLS_NAME);
    }

    static public File[] getExternalCacheDirs(Context context) {
        // An empty array is the default, and null results are replaced by it too, so callers
        // always get an array they can iterate.
        return EjoyCompatHelper.invokeMethod(EjoyCompatHelper.findMethod(findActivityCompatClass(),
                "getExternalCacheDirs", Context.class),
                null, new File[]{}, context);
    }

    static public File[] getExternalFilesDirs(Context context, String type) {
        // type is passed through unchanged as the second argument, null included. On failure an
        // empty array comes back, as in getExternalCacheDirs.
        return EjoyCompatHelper.invokeMethod(EjoyCompatHelper.findMethod(findActivityCompatClass(),
                "getExternalFilesDirs", Context.class, String.class),
                null, new File[]{}, context, type);
    }
}
