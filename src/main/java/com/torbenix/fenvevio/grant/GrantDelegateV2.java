/*
 * Script-facing permission check that replies on cbid for each permission rather than once for the
 * whole set. The static entry point uses a non-empty "permission" value in preference to the
 * "permissions" array and skips empty entries. When nothing usable is found, it creates no
 * delegate and sends no reply. The instance checkPermission asks GrantManager for each name's
 * status. A granted name gets {"succ":true} at once. A denied name is requested again on its own.
 * A never-ask name is requested again only if the manifest declares it, and otherwise gets a
 * failure reply. Reply callbacks from a request decrement a static counter that
 * isRequestingPermission exposes.
 */
package com.torbenix.fenvevio.grant;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.torbenix.fenvevio.FenveVio;
import com.torbenix.fenvevio.LuaCall;
import com.torbenix.fenvevio.utils.LogUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GrantDelegateV2 {
    private static final String TAG = "GrantDelegateV2";
    /**
     * Shared by all instances. It is assigned, not added to, by each request, so a new request
     * replaces any count still left.
     */
    private static int mRequestingPermissionCount = 0;

    public static void checkPermission(final int cbid, JSONObject jsonParams) {
        LogUtil.i("checkPermission: " + jsonParams.toString());

        ArrayList<String> permissions = new ArrayList<>();
        // The null fallback plus TextUtils.isEmpty treats an absent key and "" the same way.
        String single = jsonParams.optString("permission", null);
        JSONArray array = jsonParams.optJSONArray("permissions");
        GrantDelegateV2 delegate = null;
        if (!TextUtils.isEmpty(single)) {
            permissions.add(single);
            delegate = new GrantDelegateV2();
        }
        else {
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    // Empty entries are skipped, so ["", "x"] yields [x]. If every entry is empty,
                    // no delegate is made.
                    String permission = array.optString(i);
                    if (!TextUtils.isEmpty(permission)) {
                        permissions.add(permission);
                    }
                }
                if (permissions.size() > 0) {
                    delegate = new GrantDelegateV2();
                }
            }
        }

        if (delegate != null) {
            delegate.checkPermission(cbid, permissions);
        }
    }

    /**
     * Exact string match against the manifest's requested permissions. Returns false when the list
     * is null or the package lookup fails.
     */
    public static boolean hasDefinedPermission(Context context, String permission) {
        boolean result = false;

        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            String[] requestedPermissions = info.requestedPermissions;
            int length = requestedPermissions != null ? requestedPermissions.length : 0;
            for (int i = 0; i < length; i++) {
                if (requestedPermissions[i].equals(permission)) {
                    result = true;
                    break;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return result;
    }

    public static boolean isRequestingPermission() {
        return mRequestingPermissionCount > 0;
    }

    private void requestPermission(final int cbid, final Activity activity, final String[] permissions) {
        LogUtil.i("requestPermission");
        // Callers in this class always pass one name, so the count starts at 1 and each answer
        // decrements it by one.
        mRequestingPermissionCount = permissions.length;
        GrantManager.requestPermissions(activity, permissions, new GrantCallback() {
            @Override
            public void onDeny(String item) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("succ", false);
                    // show_rationale is true for a plain denial and false for never-ask, which
                    // lets the script tell the two apart.
                    jsonObject.put("show_rationale", true);
                    LuaCall.onAsyncCallResponse(cbid, jsonObject, null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mRequestingPermissionCount --;
            }

            @Override
            public void onDenyNeverAsk(String item) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("succ", false);
                    jsonObject.put("show_rationale", false);
                    LuaCall.onAsyncCallResponse(cbid, jsonObject, null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mRequestingPermissionCount --;
            }

            @Override
            public void onGranted(String item) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("succ", true);
                    LuaCall.onAsyncCallResponse(cbid, jsonObject, null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mRequestingPermissionCount --;
            }
        });
    }

    public void checkPermission(final int cbid, ArrayList<String> permissionList) {

        // The activity is taken from FenveVio at call time and captured for the callbacks.
        final Activity mActivity = FenveVio.getInstance().getCtx();
        final String[] permissions = permissionList.toArray(new String[permissionList.size()]);
        GrantManager.checkPermissions(mActivity, permissions,
                new GrantCallback() {
                    @Override
                    public void onDeny(String item) {
                        LogUtil.i("onDeny: " + item);
                        // A denial asks again for that permission only.
                        GrantDelegateV2.this.requestPermission(cbid, mActivity, new String[]{item});
                    }

                    @Override
                    public void onDenyNeverAsk(String item) {
                        LogUtil.i("onDenyNeverAsk: " + item);

                        // Only permissions declared in the manifest are requested again. An
                        // undeclared one gets an immediate failure reply with show_rationale
                        // false.
                        if (GrantDelegateV2.hasDefinedPermission(mActivity, item)) {

                            GrantDelegateV2.this.requestPermission(cbid, mActivity, new String[]{item});
                        }
                        else {
                            LogUtil.e(TAG, "has not defined permission in manifest");

                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("succ", false);
                                jsonObject.put("show_rationale", false);
                                LuaCall.onAsyncCallResponse(cbid, jsonObject, null);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onGranted(String item) {
                        // A grant found during the check replies directly and never touches
                        // mRequestingPermissionCount.
                        LogUtil.i("onGranted: " + item);
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("succ", true);
                            LuaCall.onAsyncCallResponse(cbid, jsonObject, null);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
