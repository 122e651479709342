/*
 * Checks and requests single Android runtime permissions. For each permission it remembers whether
 * a rationale was due at the last request, so a later request can tell a permanent refusal from a
 * first one. The flags live in a private preference file named by SERVICE_KEY and are reached
 * through FenveVio's current context, which must therefore be set.
 */
package com.torbenix.fenvevio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.torbenix.fenvevio.androidcompact.EjoyActivityCompat;
import com.torbenix.fenvevio.androidcompact.EjoyContextCompat;
import com.torbenix.fenvevio.androidcompact.PermissionCheckerCompat;

public class EjoyPermissionHelper {

    public static int PERMISSION_STATE_SHOW_REQ = 0;
    public static int PERMISSION_STATE_NEVER_SHOW_REQ = 1;

    /**
     * Passed with each request; the grant result comes back to the activity's
     * onRequestPermissionsResult with this code.
     */
    public static int REQUEST_PERMISSION_CODE = 0x539;

    private static String SERVICE_KEY = "FenveVioPermissionHelper";

    /**
     * On API 23 and later the compat answer is replaced: apps targeting 23 or higher use the
     * context's own check, and older targets go through PermissionCheckerCompat. If the package
     * lookup fails, the target is taken as 19, which picks the compat path.
     */
    public static boolean checkPermission(Context context, String permission) {
        int ret = EjoyContextCompat.checkSelfPermission(context, permission);
        int targetSdkVersion;
        try {
            final PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            targetSdkVersion = info.applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            targetSdkVersion = 19;
        }
        if (Build.VERSION.SDK_INT >= 23) {
            if (targetSdkVersion >= 23) {
                ret = context.checkSelfPermission(permission);
            } else {
                ret = PermissionCheckerCompat.checkSelfPermission(context, permission);
            }
        }
        return ret == PackageManager.PERMISSION_GRANTED;
    }

    private static boolean getKey(String service, String key, boolean defrlt) {
        SharedPreferences prefs = FenveVio.getInstance().getCtx().getSharedPreferences(service, Context.MODE_PRIVATE);
        return prefs.getBoolean(key, defrlt);
    }

    private static boolean getLastRequestState(String permission) {
        return getKey(SERVICE_KEY, permission, false);
    }

    public static void gotoAppSettings(Activity activity) {
        try {
            // this may throw an exception
            Uri packageUri = Uri.fromParts("package", activity.getPackageName(), null);
            Intent appSettingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri);
            activity.startActivity(appSettingsIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Trace for one permission. First call: stored false and rationale false, so the dialog shows
     * and false is stored. After a denial: rationale is true, so the dialog shows and true is
     * stored. After the user blocks further prompts: rationale is false while true is stored, so
     * NEVER_SHOW_REQ is returned with no dialog and the flag stays true.
     */
    public static int requestPermission(Activity activity, String permission) {
        boolean isShowRationale = EjoyActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
        // 判断上次请求是否需要解释，以及用户不再询问
        if (getLastRequestState(permission) && !isShowRationale) {
            return PERMISSION_STATE_NEVER_SHOW_REQ;
        }
        // 记录请求时是否需要解释
        setLastRequestState(permission, isShowRationale);
        EjoyActivityCompat.requestPermissions(activity, new String[]{permission}, REQUEST_PERMISSION_CODE);
        return PERMISSION_STATE_SHOW_REQ;
    }

    private static void setKey(String service, String key, boolean value) {
        SharedPreferences prefs = FenveVio.getInstance().getCtx().getSharedPreferences(service, Context.MODE_PRIVATE);
        // commit writes synchronously, so the flag is saved before requestPermissions runs.
        prefs.edit().putBoolean(key, value).commit();
    }

    private static void setLastRequestState(String permission, boolean state) {
        setKey(SERVICE_KEY, permission, state);
    }

}
