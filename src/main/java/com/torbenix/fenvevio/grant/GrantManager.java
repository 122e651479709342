/*
 * Checks, requests and records the app's permissions and opens the system or manufacturer settings
 * screen for them. Permissions fall into three kinds: the literal "notification", app-defined
 * permissions that UserPermissions prompts for with its own dialog, and ordinary platform
 * permissions. Checks call the GrantCallback synchronously, once per permission. Requests send
 * platform permissions to GrantActivity under a request code kept in mCallbacks, and
 * onRequestPermissionsResult later delivers the outcome. Each requested name is also stored in
 * preferences, so that a later check can tell a permission that was never asked for from one that
 * was permanently refused.
 */
package com.torbenix.fenvevio.grant;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.SparseArray;

import com.torbenix.fenvevio.EjoyPreference;
import com.torbenix.fenvevio.LuaCall;
import com.torbenix.fenvevio.androidcompact.EjoyActivityCompat;
import com.torbenix.fenvevio.androidcompact.EjoyNotificationManagerCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GrantManager {
	/**
	 * Status values returned by the check methods and sent as the "status" field of the JSON
	 * reply; the UserPermissions codes use another numbering and are mapped onto these.
	 */
	public static final int PERMISSION_GRANTED = 1;
	public static final int PERMISSIN_DENY = 0;
	public static final int PERMISSION_NEVER = -1;
	
	public static final String REQUEST_PREMISSIONS = "requestPermission";
	public static final String REQUEST_CODE = "requestCode";

	/**
	 * Last issued request code; starting at -1 makes the first code 0.
	 */
	private static int mRequestCode = -1;
	/**
	 * Callbacks waiting for a GrantActivity result, keyed by request code; an entry is added
	 * before the activity starts and removed once its result is dispatched.
	 */
	private static SparseArray<GrantCallback> mCallbacks = new SparseArray<GrantCallback>();
	
    /**
     * The check paths call the callback before checkPermissions returns, so status is already set
     * when it is read below; a null argument gives DENY, and if no callback fires the initial
     * GRANTED is returned.
     */
    public static int checkPermission(Activity context, String permission) {
        if (context == null || permission == null) {
            return PERMISSIN_DENY;
        }

        final AtomicInteger status = new AtomicInteger(PERMISSION_GRANTED);
        GrantManager.checkPermissions(context, new String[] { permission }, new GrantCallback() {
            @Override
            public void onGranted(String permission) {
                status.set(PERMISSION_GRANTED);
            }

            @Override
            public void onDeny(String permission) {
                status.set(PERMISSIN_DENY);
            }

            @Override
            public void onDenyNeverAsk(String permission) {
                status.set(PERMISSION_NEVER);
            }
        });

        return status.get();
    }

    /**
     * Carries one check result into the JSON reply; show_rationale is true only for a plain
     * denial.
     */
    private interface Callback {
        void onResult(int status, boolean show_rationale);
    }

    /**
     * Preference key for every permission name passed to requestPermissions, joined with "|".
     */
    private static final String PREFS_KEY_PERMISSIONS = "fenvevio_requested_permissions";
    /**
     * Answers asynchronously through LuaCall under cbid with {status, show_rationale}; a null json
     * or an empty "permission" returns without sending any reply.
     */
    public static void checkPermission(Activity context, final int cbid, JSONObject json) {
        if (json == null) {
            return;
        }

        String permission = json.optString("permission", null);
        if (TextUtils.isEmpty(permission)) {
            return;
        }

        final Callback callback = new Callback() {
            @Override
            public void onResult(int status, boolean show_rationale) {
                JSONObject ret = new JSONObject();
                try {
                    ret.put("status", status);
                    ret.put("show_rationale", show_rationale);
                } catch (JSONException e) {
                }
                LuaCall.onAsyncCallResponse(cbid, ret, null);
            }
        };

        checkPermissions(context, new String[]{ permission }, new GrantCallback() {
            @Override
            public void onDeny(String permission) {
                callback.onResult(PERMISSIN_DENY, true);
            }

            @Override
            public void onDenyNeverAsk(String permission) {
                // A disabled notification setting is always reported as NEVER, because the
                // notification check has no separate deny state.
                if ("notification".equals(permission)) {
                    callback.onResult(PERMISSION_NEVER, false);
                } else {
                    // The platform gives no rationale both before the first request and after a
                    // permanent refusal, so the recorded list separates them: a permission that
                    // was requested before gives NEVER, one never requested gives DENY. The match
                    // is a substring test on the stored string.
                    if (EjoyPreference.getString(PREFS_KEY_PERMISSIONS, "").contains(permission)) {
                        callback.onResult(PERMISSION_NEVER, false);
                    } else {
                        callback.onResult(PERMISSIN_DENY, false);
                    }
                }
            }

            @Override
            public void onGranted(String permission) {
                callback.onResult(PERMISSION_GRANTED, false);
            }
        });
    }

    /**
     * Null arguments return without any callback; otherwise the work is split by API level,
     * because runtime permissions only exist from API 23.
     */
    public static void checkPermissions(Activity context, String[] permissions, GrantCallback callback) {
        if (context == null || permissions == null || callback == null) {
            return;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            checkPermissionsBefore23(context, permissions, callback);
        } else {
            checkPermissions23(context, permissions, callback);
        }
    }
    
    private static void checkPermissions23(Activity context, String[] permissions, GrantCallback callback) {
        // An empty list still produces one onGranted call, with an empty name.
        if (permissions.length == 0) {
            callback.onGranted("");
            return;
        }
    	
        for (String permission : permissions) {
            int status = PERMISSION_GRANTED;
            if ("notification".equals(permission)) {
                boolean enabled = false;
                try {
                    enabled = EjoyNotificationManagerCompat.areNotificationsEnabled(context);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                status = enabled ? PERMISSION_GRANTED : PERMISSION_NEVER;
            } else if (UserPermissions.isUsePermission(permission)) {
                status = UserPermissions.checkPermission(permission);
                if (status == UserPermissions.PERMISSION_DENY_NEVER_ASK) {
                    status = PERMISSION_NEVER;
                } else if (status == UserPermissions.PERMISSION_DENY || status == UserPermissions.PERMISSION_NOT_DETERMINDED){
                    status = PERMISSIN_DENY;
                } else if (status == UserPermissions.PERMISSION_GRANT) {
                    status = PERMISSION_GRANTED;
                } else {
                    // A stored value outside the four UserPermissions codes skips the callback for
                    // this permission entirely.
                    continue;
                }
            } else {
                int result;
                try {
                    result = EjoyActivityCompat.checkSelfPermission(context, permission);
                } catch (Exception e) {
                    // If the compat check throws, the permission is treated as granted.
                    result = PackageManager.PERMISSION_GRANTED;
                    e.printStackTrace();
                }
                if (result == PackageManager.PERMISSION_GRANTED) {
                    status = PERMISSION_GRANTED;
                } else if (EjoyActivityCompat.shouldShowRequestPermissionRationale(context, permission)) {
                    status = PERMISSIN_DENY;
                } else {
                    status = PERMISSION_NEVER;
                }
            }

            if (status == PERMISSION_GRANTED) {
                callback.onGranted(permission);
            } else if (status == PERMISSIN_DENY) {
                callback.onDeny(permission);
            } else {
                callback.onDenyNeverAsk(permission);
            }
        }
    }

    /**
     * An empty list yields no callback here, unlike the API 23 path.
     */
    private static void checkPermissionsBefore23(Activity context, String[] permissions, GrantCallback callback) {
        for (String permission : permissions) {
            int status = PERMISSIN_DENY;

            if ("notification".equals(permission)) {
                boolean enabled = false;
                try {
                    enabled = EjoyNotificationManagerCompat.areNotificationsEnabled(context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                status = enabled ? PERMISSION_GRANTED : PERMISSION_NEVER;
            } else if (UserPermissions.isUsePermission(permission)) {
                status = UserPermissions.checkPermission(permission);
                if (status == UserPermissions.PERMISSION_DENY_NEVER_ASK) {
                    status = PERMISSION_NEVER;
                } else if (status == UserPermissions.PERMISSION_DENY || status == UserPermissions.PERMISSION_NOT_DETERMINDED) {
                    status = PERMISSIN_DENY;
                } else if (status == UserPermissions.PERMISSION_GRANT) {
                    status = PERMISSION_GRANTED;
                } else {
                    continue;
                }
            } else {                            // SDK23之前，自己申请的权限默认是同意的
                status = PERMISSION_GRANTED;
            }

            if (status == PERMISSION_GRANTED) {
                callback.onGranted(permission);
            } else if (status == PERMISSIN_DENY) {
                callback.onDeny(permission);
            } else {
                callback.onDenyNeverAsk(permission);
            }
        }
    }

	/**
	 * Results come from GrantActivity. An unknown request code is ignored. Null or empty
	 * grantResults, as when the request is interrupted, count as a denial of every permission.
	 * After a refusal, the rationale check separates a plain denial from "don't ask again". The
	 * entry is removed afterwards, so the same code delivers results only once.
	 */
	public static void onRequestPermissionsResult(Activity context, int requestCode, String[] permissions, int[] grantResults) {
    	GrantCallback callback = mCallbacks.get(requestCode);
        if (callback != null) {
            for (int i = 0; i < permissions.length; ++i) {
                String permission = permissions[i];
                if (grantResults == null || grantResults.length == 0) {
                    callback.onDeny(permission);
                } else if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    if (EjoyActivityCompat.shouldShowRequestPermissionRationale(context, permission)) {
                        callback.onDeny(permission);
                    } else {
                        callback.onDenyNeverAsk(permission);
                    }
                } else {
                    callback.onGranted(permission);
                }
            }
            mCallbacks.remove(requestCode);
        }
	}
	
    /**
     * App-defined permissions go to the UserPermissions dialog flow and the rest to GrantActivity,
     * so the same callback can receive results from both paths, in any order and possibly later
     * than this call returns.
     */
    public static void requestPermissions(Activity context, String[] permissions, GrantCallback callback) {
    	ArrayList<String> sdkList = new ArrayList<String>(Arrays.asList(permissions));
    	ArrayList<String> userList = new ArrayList<String>(sdkList);

        // 用户权限
        Iterator<String> it_user = userList.iterator();
        while (it_user.hasNext()) {
            String premission = it_user.next();
            if (!UserPermissions.isUsePermission(premission)) {
                it_user.remove();
            }
        }

        UserPermissions.requestPermissions(context, userList.toArray(new String[]{}), callback);
        // sdkList now holds only platform permissions; the user list is empty when none were
        // app-defined, and UserPermissions then returns at once.
        sdkList.removeAll(userList);

        // SDK权限
        if (sdkList.size() > 0) {
            try {
                int requestCode = generateRequestCode();
                // Registered before the activity starts, so the result can find its callback.
                mCallbacks.put(requestCode, callback);
                Intent intent = new Intent();
                intent.setClass(context, GrantActivity.class);
                intent.putStringArrayListExtra(REQUEST_PREMISSIONS, sdkList);
                intent.putExtra(REQUEST_CODE, requestCode);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                // If the activity cannot be started, every input permission is reported denied and
                // nothing is recorded.
                for (String permission : permissions) {
                    callback.onDeny(permission);
                }
                return;
            }
        }

        // 记录一下申请过什么权限
        String requested = EjoyPreference.getString(PREFS_KEY_PERMISSIONS, "");
        StringBuilder builder = new StringBuilder(requested);
        for (String permission :permissions) {
            if (!requested.contains(permission)) {
                builder.append("|").append(permission);
            }
        }
        EjoyPreference.setString(PREFS_KEY_PERMISSIONS, builder.toString());
	}
    
    /**
     * Codes cycle through 0..300: after 300 the increment gives 301, which is reset to 0.
     */
    private static int generateRequestCode(){
    	mRequestCode ++;
    	if (mRequestCode > 300){
    		mRequestCode = 0;
    	}
    	return mRequestCode;
    }
    
    /**
     * Tries a manufacturer screen first and falls back to the app details screen; once the
     * manufacturer attempt has run it returns true whatever the fallback gives, and only an
     * exception returns the fallback's result.
     */
    public static boolean gotoPermissionSetting(Context ctx) {
        try {
            String manufacturer = Build.MANUFACTURER;
            boolean success = gotoOEMPermissionSetting(ctx, manufacturer.toLowerCase());
            if (!success) {
                gotoCommonPermissionSettings(ctx);
            }

            return true;
        } catch (Exception ex) {
            return gotoCommonPermissionSettings(ctx);
        }
    }

    /**
     * Same flow as the single-argument form, but arg can send the user straight to the app details
     * screen.
     */
    public static boolean gotoPermissionSetting(Context ctx, JSONObject arg) {
        try {
            if (shouldGotoCommonPermissionSettings(arg)) {
                return gotoCommonPermissionSettings(ctx);
            } else {
                String manufacturer = Build.MANUFACTURER;
                boolean success = gotoOEMPermissionSetting(ctx, manufacturer.toLowerCase());
                if (!success) {
                    gotoCommonPermissionSettings(ctx);
                }
            }
            return true;
        } catch (Exception ex) {
            return gotoCommonPermissionSettings(ctx);
        }
    }

    /**
     * True only when the manufacturer string matches and arg has a "forbidden_list" object holding
     * a "notification" array; the array's contents are not examined.
     */
    private static boolean shouldGotoCommonPermissionSettings(JSONObject permissions) {
        if (permissions == null) {
            return false;
        }

        // 小米：通知权限在禁用列表中时跳到系统应用设置
        if (!"xiaomi".equals(Build.MANUFACTURER.toLowerCase())) {
            return false;
        }
        JSONObject forbidden = permissions.optJSONObject("forbidden_list");
        if (forbidden == null) {
            return false;
        }
        JSONArray needToNotificationSetting = forbidden.optJSONArray("notification");
        if (needToNotificationSetting == null) {
            return false;
        }

        return true;
    }

    /**
     * Opens the system app details screen for this package; NEW_TASK is needed because ctx need
     * not be an Activity.
     */
    public static boolean gotoCommonPermissionSettings(Context ctx) {
        try {
            final Intent appIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", ctx.getPackageName(), null);
            appIntent.putExtra("packageName", ctx.getPackageName());
            appIntent.setData(uri);
            appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            appIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            ctx.startActivity(appIntent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Expects a lower-case manufacturer to match the cases. An unlisted manufacturer returns false
     * without starting anything, and any exception, such as no activity matching the intent, also
     * gives false so that the caller falls back.
     */
    public static boolean gotoOEMPermissionSetting(Context ctx, String manufacturer) {
        try {
            Intent intent = new Intent();
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            switch (manufacturer) {
                case "xiaomi":
                    intent.setAction("miui.intent.action.APP_PERM_EDITOR");
                    intent.putExtra("extra_pkgname", ctx.getPackageName());
                    break;
                case "huawei":
                    intent.putExtra("extra_pkgname", ctx.getPackageName());
                    intent.setData(Uri.fromParts("package", ctx.getPackageName(), null));
                    intent.setComponent(new ComponentName("com.android.packageinstaller", "com.android.packageinstaller.permission.ui.ManagePermissionsActivity"));
                    break;
                default:
                    return false;
            }
            
            ctx.startActivity(intent);
            return true;
            
        } catch (Exception e) {
            return false;
		}
	}


    /**
     * True if the permission is granted or merely declared in the manifest (compared ignoring
     * case); false for an empty name, a null context or a package lookup failure.
     */
    public static boolean hasDeclarePermission(Context ctx, String permission) {
        if (ctx == null || TextUtils.isEmpty(permission)) {
            return false;
        }
        String pkgName = ctx.getPackageName();
        PackageManager pm = ctx.getPackageManager();
        if (PackageManager.PERMISSION_GRANTED == pm.checkPermission(permission, pkgName)) {
            return true;
        }
        try {
            PackageInfo packageInfo = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (packageInfo.requestedPermissions == null) {
                return false;
            }
            for (String p : packageInfo.requestedPermissions) {
                if (permission.equalsIgnoreCase(p)) {
                    return true;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }
}
