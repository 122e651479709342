/*
 * Static helpers that serve JSON requests, mostly from the Lua side, by turning them into Android
 * calls. They cover per-"service" SharedPreferences storage, the clipboard, manifest meta-data,
 * app directories, asset release, zip and unzip, saving a photo to the gallery and in-app review.
 * Synchronous helpers return a JSONObject. Helpers taking a cbId reply through
 * LuaCall.onAsyncCallResponse, often after the work runs as a TaskPool file task. The context
 * comes from FenveVio.getInstance().getCtx(). The class also keeps static state: the placeholder
 * pattern and spCache, which only the four-argument setKey reads and fills.
 */
package com.torbenix.fenvevio.utils;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.torbenix.fenvevio.FenveVio;
import com.torbenix.fenvevio.FenveVioPrivacyManager;
import com.torbenix.fenvevio.LuaCall;
import com.torbenix.fenvevio.grant.GrantCallback;
import com.torbenix.fenvevio.grant.GrantManager;
import com.torbenix.fenvevio.reviews.GoogleReviews;
import com.torbenix.fenvevio.reviews.OppoReviews;
import com.torbenix.fenvevio.utils.tasks.TaskPool;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class EjoyUtils {
    private static final String TAG = "EjoyUtils";
    /**
     * Matches "${name}" where name is one or more letters, digits or underscores; group 0 is the
     * whole token and group 1 the bare name.
     */
    private static Pattern mPlaceHolderPattern = Pattern.compile("\\$\\{([a-zA-Z0-9_]+)\\}");

    /**
     * Codes reported in the "code" field of appReviews replies; a reply whose code is
     * CODE_REVIEW_FAIL means the request was supported but no shop handled it.
     */
    public static final int CODE_REVIEW_SUCC = 1;
    public static final int CODE_REVIEW_FAIL = 74004001;
    public static final int CODE_REVIEW_NOT_SUPPORT = 74004002;

    /**
     * Compared against the ejoy_app_shop string resource. Only GOOGLE_PLAY and OPPO have a case in
     * isSupportedAppReviews and appReviews, so any other value leaves reviews unsupported.
     */
    private static final String APP_REVIEWS_SHOW_GOOGLE = "GOOGLE_PLAY";
    private static final String APP_REVIEWS_SHOW_HUAWEI = "HUAWEI";
    private static final String APP_REVIEWS_SHOW_OPPO = "OPPO";
    private static final String APP_REVIEWS_SHOW_VIVO = "VIVO";
    private static final String APP_REVIEWS_SHOW_XIAOMI = "XIAOMI";

    /**
     * Result keys of isSupportedAppReviews, which appReviews reads back.
     */
    private static final String APP_REVIEWS_SUPPORT = "support";
    private static final String APP_REVIEWS_SUPPORT_SHOP = "support-shop";

    /**
     * Empties the whole preference file named by service. commit() writes synchronously, so the
     * data is gone on disk before this returns.
     */
    public static void clearData(final String service) {
        FenveVio.getInstance().getCtx().getSharedPreferences(service, Context.MODE_PRIVATE).edit().clear().commit();
    }

    /**
     * Takes the file name from "service". optString turns a missing field into an empty name
     * rather than null.
     */
    public static void clearData(final JSONObject jsonObject, byte[] data) {
        clearData(jsonObject.optString("service"));
    }

    /**
     * Replies {"succ": false} unless text is non-empty; label defaults to an empty string. Any
     * exception from the clipboard service is caught, leaving succ false.
     */
    public static JSONObject copyToClipboard(final JSONObject jsonObject) {
        String label = jsonObject.optString("label", "");
        String text = jsonObject.optString("text", "");
        JSONObject res = new JSONObject();
        try {
            res.put("succ", false);
            if (!TextUtils.isEmpty(text)) {
                ClipboardManager clipboard = (ClipboardManager) FenveVio.getInstance().getCtx().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText(label , text);
                clipboard.setPrimaryClip(clip);
                // Set only after setPrimaryClip returns, so true means the clip was handed to the
                // clipboard service.
                res.put("succ", true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Removes a single key with a synchronous commit; removing a key that is absent leaves the
     * file unchanged.
     */
    public static void deleteKey(final String service, final String key) {
        FenveVio.getInstance().getCtx().getSharedPreferences(service, Context.MODE_PRIVATE).edit()
                .remove(key).commit();
    }

    public static void deleteKey(final JSONObject jsonObject, byte[] data) {
        deleteKey(jsonObject.optString("service"), jsonObject.optString("key"));
    }

    /**
     * Reports the parent of getFilesDir() under "path". If that lookup throws, an empty object is
     * returned.
     */
    public static JSONObject getDataPath(Context ctx) {
        JSONObject res = new JSONObject();
        try {
            //应用根目录（data/data/包名/）
            String cacheDir = ctx.getFilesDir().getParentFile().getAbsolutePath();
            res.put("path", cacheDir);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Resolves sourceClz to a component and scans at most 20 running tasks from
     * FenveVioPrivacyManager.getRunningTasks. It returns the first task whose base or top activity
     * is that component. If nothing matches, the class does not resolve or anything throws, the
     * result is null.
     */
    public static ActivityManager.RunningTaskInfo getExistMainActivityTask(final Context ctx, final Class<?> sourceClz) {
        ActivityManager.RunningTaskInfo taskToFront = null;
        try {
            ComponentName cmpName = new Intent(ctx, sourceClz).resolveActivity(ctx.getPackageManager());
            if (cmpName != null) {
                ActivityManager am = (ActivityManager)ctx.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningTaskInfo> running = FenveVioPrivacyManager.getRunningTasks(am, 20);
                for (ActivityManager.RunningTaskInfo task: running) {
                    Log.d(TAG,"cmpName:"+cmpName+", baseActivity:"+task.baseActivity+", topActivity:"+task.topActivity);
                    // A task can match by its top activity as well, so a task started elsewhere
                    // that currently shows this activity also counts.
                    if (task.baseActivity.equals(cmpName) || task.topActivity.equals(cmpName)) {
                        return task;
                    }
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return taskToFront;
    }

    /**
     * Lists the direct children of "src" with their names and byte lengths. Each early exit (empty
     * path, missing path, or listFiles returning null when src is not a readable directory)
     * replies with an empty object. Entries follow listFiles order without sorting.
     */
    public static void getFilesInDir(final int cbId, final JSONObject jsonObject, byte[] data) {
        JSONObject resObj = new JSONObject();
        try {
            String filePath = jsonObject.optString("src", "");
            if (TextUtils.isEmpty(filePath)) {
                LuaCall.onAsyncCallResponse(cbId, resObj, null);
                return;
            }
            File dir = new File(filePath);
            if (!dir.exists()) {
                LuaCall.onAsyncCallResponse(cbId, resObj, null);
                return;
            }
            File[] files = dir.listFiles();
            if (files == null) {
                LuaCall.onAsyncCallResponse(cbId, resObj, null);
                return;
            }
            for (int i = 0; i < files.length; i++) {
                try {
                    File pathItem = files[i];
                    JSONObject jsonFile = new JSONObject();
                    jsonFile.put("file_name", pathItem.getName());
                    jsonFile.put("sizes", pathItem.length());
                    // Keys start at 1. Two files give {"1": {...}, "2": {...}}.
                    resObj.put(String.valueOf(i+ 1), jsonFile);
                } catch (NumberFormatException ignore) {
                }
            }
            LuaCall.onAsyncCallResponse(cbId, resObj, null);
        } catch (Exception e) {
            LuaCall.onAsyncCallResponse(cbId, resObj, null);
        }
    }

    /**
     * Returns defValue when the key is absent. A value stored under a different type makes
     * SharedPreferences throw ClassCastException.
     */
    public static int getInt(String service, String key, int defValue) {
        return FenveVio.getInstance().getCtx().getSharedPreferences(service,
                Context.MODE_PRIVATE).getInt(key, defValue);
    }

    /**
     * Reads with a null default so an absent key can be told apart: the result holds "value" only
     * when the key exists, otherwise it is {}.
     */
    public static JSONObject getKey(final JSONObject jsonObject, byte[] data) {
        JSONObject resObj = new JSONObject();
        String res = getString(jsonObject.optString("service"), jsonObject.optString("key"), null);
        if (res != null) {
            try {
                resObj.put("value", res);
            } catch (JSONException e) {
            }
        }
        return resObj;
    }

    /**
     * Long counterpart of getInt; defValue is returned when the key is absent.
     */
    public static long getLong(String service, String key, long defValue) {
        return FenveVio.getInstance().getCtx().getSharedPreferences(service,
                Context.MODE_PRIVATE).getLong(key, defValue);
    }

    /**
     * "type" picks the Bundle accessor for manifest meta-data "key". A missing type or key makes
     * getString throw, and an unknown type matches no case; both give {}. Absent int, float and
     * boolean entries read as 0, 0.0 and false. An absent string is null, and put with null
     * removes the mapping, so the result is {}.
     */
    public static JSONObject getMetaData(JSONObject params) {
        JSONObject result = new JSONObject();
        try {
            String type = params.getString("type");
            String key = params.getString("key");
            Context ctx = FenveVio.getInstance().getCtx();
            ApplicationInfo appInfo = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            switch (type) {
                case "int":
                    int intValue = appInfo.metaData.getInt(key);
                    result.put("value", intValue);
                    break;
                case "string":
                    String stringValue = appInfo.metaData.getString(key);
                    result.put("value", stringValue);
                    break;
                case "float":
                    float floatValue = appInfo.metaData.getFloat(key);
                    result.put("value", floatValue);
                    break;
                case "boolean":
                    boolean boolValue = appInfo.metaData.getBoolean(key);
                    result.put("value", boolValue);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns null when the package has no meta-data bundle, when the key is absent or not a
     * string, or when the package lookup fails.
     */
    public static String getMetaDataString(String key) {
        String result = null;
        Context ctx = FenveVio.getInstance().getCtx();
        try {
            ApplicationInfo info = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(),
                    PackageManager.GET_META_DATA);
            result = info.metaData == null ? null : info.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            result = null;
        }
        return result;
    }

    /**
     * put with a null value removes the key, so a missing meta-data entry yields {} rather than
     * {"value": null}.
     */
    public static JSONObject getMetaDataString(final JSONObject jsonObject) {
        String res = getMetaDataString(jsonObject.optString("key"));
        JSONObject resObj = new JSONObject();
        try {
            resObj.put("value", res);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resObj;
    }

    /**
     * Returns the permissions declared in this app's manifest. When the lookup throws, a warning
     * is logged and an empty array is returned. A package that requests no permissions can yield a
     * null field, which is returned as is.
     */
    public static String[] getRequestedPermissions() {
        String[] res = null;
        Context context = FenveVio.getInstance().getCtx();
        try {
            res = context
                    .getPackageManager()
                    .getPackageInfo(context.getPackageName(),
                            PackageManager.GET_PERMISSIONS).requestedPermissions;
        } catch (Exception ex) {
            LogUtil.w(TAG,"获取列表失败:" + ex.getMessage());
            if (res == null) {
                res = new String[]{};
            }
        }

        return res;
    }

    /**
     * Same read as the two-argument-plus-default form, but against the supplied context instead of
     * the FenveVio one.
     */
    public static String getString(final Context ctx, final String service, final String key, final String defValue) {
        return ctx.getSharedPreferences(service, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static String getString(String service, String key, String defValue) {
        return FenveVio.getInstance().getCtx().getSharedPreferences(service,
                Context.MODE_PRIVATE).getString(key, defValue);
    }

    /**
     * Reports getFilesDir(), the app-private internal files directory, under "path"; on an
     * exception the object is empty.
     */
    public static JSONObject get_ext_stg_dir(Context ctx) {
        JSONObject res = new JSONObject();
        try {
            String cacheDir = ctx.getFilesDir().getAbsolutePath();
            res.put("path", cacheDir);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Collects five directory paths. All File lookups run before any put, so a null result, such
     * as getExternalFilesDir when external storage is unavailable, throws at its own
     * getAbsolutePath. The object then keeps only the keys put before it. Example: with
     * externalAppFileDir null, only the two internal keys are present.
     */
    public static JSONObject get_sys_paths(Context ctx) {
        JSONObject res = new JSONObject();
        try {
            File internalAppFileDir = ctx.getFilesDir();
            File externalAppFileDir = ctx.getExternalFilesDir(null);
            File externalRootDir = Environment.getExternalStorageDirectory();
            File downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            File internalRootDir = ctx.getFilesDir().getParentFile();
            res.put("internal_app_files_dir", internalAppFileDir.getAbsolutePath());
            res.put("internal_app_root_dir", internalRootDir.getAbsolutePath());
            res.put("external_app_files_dir", externalAppFileDir.getAbsolutePath());
            res.put("external_root_dir", externalRootDir.getAbsolutePath());
            res.put("external_downloads_dir", downloadsDir.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Looks up the ejoy_app_shop string resource by name at runtime; getIdentifier returns 0 when
     * it does not exist. Example: resource "OPPO" with OppoReviews supporting reviews gives
     * {"support-shop": "OPPO", "support": true}. A missing resource gives {"support": false}.
     */
    public static JSONObject isSupportedAppReviews() {
        Context context = FenveVio.getInstance().getCtx();
        int resourceId = context.getResources().getIdentifier("ejoy_app_shop", "string", context.getPackageName());
        JSONObject resultObject = new JSONObject();
        if (resourceId > 0) {
            try {
                String shop = context.getResources().getString(resourceId);
                boolean supported = false;
                if (!TextUtils.isEmpty(shop)) {
                    switch (shop) {
                        case APP_REVIEWS_SHOW_GOOGLE:
                            supported = GoogleReviews.instance().supportReview();
                            break;
                        case APP_REVIEWS_SHOW_OPPO:
                            supported = OppoReviews.instance().supportReview();
                            break;
                    }
                    // The shop name is reported only when supported, and appReviews relies on it
                    // to choose a provider.
                    if (supported) {
                        resultObject.put(APP_REVIEWS_SUPPORT_SHOP, shop);
                    }
                }
                resultObject.put(APP_REVIEWS_SUPPORT, supported);
                return resultObject;
            } catch (JSONException ignore) {}
        }
        // Reached when the resource is missing or a put above threw.
        try {
            resultObject.put(APP_REVIEWS_SUPPORT, false);
        } catch (JSONException ignore) {}
        return resultObject;
    }

    /**
     * An empty or missing "path" fails with a message. An existing directory succeeds with "file
     * already exists". Otherwise mkdirs creates the path and any missing parents. A path that
     * exists as a regular file makes mkdirs return false, so succ is false with no msg.
     */
    public static JSONObject makeDir(JSONObject param) {
        JSONObject result = new JSONObject();
        String path = param.optString("path", null);
        if (TextUtils.isEmpty(path)) {
            JsonUtil.pubObject(result, "succ", false);
            JsonUtil.pubObject(result, "msg", "file path is empty");
            return result;
        }
        File dir = new File(path);
        if (dir.isDirectory() && dir.exists()) {
            JsonUtil.pubObject(result, "succ", true);
            JsonUtil.pubObject(result, "msg", "file already exists");
            return result;
        }
        boolean succ = dir.mkdirs();
        JsonUtil.pubObject(result, "succ", succ);
        return result;
    }

    /**
     * Copies asset "src" to file "dst" through ResUtil.release. The Handler.Callback is invoked
     * directly rather than through a Handler, so it runs on the calling thread for bad parameters
     * and on the TaskPool thread otherwise. Every path stores a String in msg.obj, so the
     * instanceof check passes. The reply is {"succ": 0 or 1, "msg": dst on success, else an error
     * text or ""}.
     */
    public static void releaseFromAssets(final int cbId, final JSONObject jsonObject, byte[] data) {
        Handler.Callback callback = new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.obj instanceof String) {
                    int succ = msg.arg1;
                    Object data = msg.obj;
                    JSONObject resObj = new JSONObject();
                    try {
                        resObj.put("succ", succ);
                        resObj.put("msg", data == null ? "" : data);
                    } catch (Exception e) {

                    }
                    LuaCall.onAsyncCallResponse(cbId, resObj, null);
                }
                return true;
            }
        };
        // One Message carries the outcome of every path; arg1 starts at 0 so each early exit
        // reports failure.
        final Message msg = Message.obtain();
        msg.arg1 = 0;
        if (jsonObject == null) {
            msg.obj = "参数错误";
            callback.handleMessage(msg);
            return;
        }
        final String srcPath = jsonObject.optString("src");
        if (TextUtils.isEmpty(srcPath)) {
            msg.obj = "参数错误";
            callback.handleMessage(msg);
            return;
        }
        final String dstPath = jsonObject.optString("dst");
        if (TextUtils.isEmpty(dstPath)) {
            msg.obj = "参数错误";
            callback.handleMessage(msg);
            return;
        }
        // The asset copy runs on the file task pool, so this method returns before the copy and
        // its reply.
        TaskPool.postFileTask(new Runnable() {
            @Override
            public void run() {
                int succ = 0;
                AssetManager am = FenveVio.getInstance().getCtx().getAssets();
                if (ResUtil.release(am, srcPath, dstPath)) {
                    succ = 1;
                }
                msg.arg1 = succ;
                msg.obj = succ == 1 ? dstPath : "";
                callback.handleMessage(msg);
            }
        });
    }

    /**
     * Replaces each ${key} with the matching value from contentValues. The matcher scans the
     * original string, and replaceAll swaps every occurrence of a key at once, so a repeated
     * placeholder is handled on its first match. Example: "Hi ${n}, ${n}" with {"n": "Bo"} becomes
     * "Hi Bo, Bo". A key with no value becomes the text "null".
     */
    public static String replaceContentPlaceHolders(String content, JSONObject contentValues) {
        if (TextUtils.isEmpty(content)) {
            return content;
        }
        if (contentValues == null) {
            contentValues = new JSONObject();
        }
        Matcher matcher = mPlaceHolderPattern.matcher(content);
        while (matcher.find()) {
            String total = matcher.group(0);
            String key = matcher.group(1);
            Object replacement = contentValues.opt(key);
            // Keys contain only letters, digits and underscores, so they can be placed in the
            // regex without escaping.
            String replaceKey = "\\$\\{" + key + "\\}";
            // quoteReplacement keeps any "$" or "\" in the value literal instead of being read as
            // group references.
            content = content.replaceAll(replaceKey, Matcher.quoteReplacement(String.valueOf(replacement)));
        }
        return content;
    }

    /**
     * Saves "img_path" to the gallery through PhotoUtil and replies {"code", "msg"}. Codes are 1
     * for saved, -97 for an empty or missing path, -98 for permission refused and -99 when
     * PhotoUtil returns an empty result. "need_delete" defaults to true and is passed on to
     * PhotoUtil.
     */
    public static void savePhotoToAlbum(final int cbId, final JSONObject jsonObject, byte[] data) {
        Handler.Callback callback = new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.obj instanceof String) {
                    String data = (String)msg.obj;
                    int code = msg.arg1;
                    JSONObject resObj = new JSONObject();
                    try {
                        resObj.put("code", code);
                        resObj.put("msg", data);
                    } catch (Exception e) {
                    }
                    LuaCall.onAsyncCallResponse(cbId, resObj, null);
                }
                return true;
            }
        };
        final Activity context = FenveVio.getInstance().getCtx();
        final String picPath = jsonObject.optString("img_path", "");
        final boolean deleteAfterSave = jsonObject.optBoolean("need_delete", true);
        // All callback outcomes fill and send this one Message.
        final Message msg = Message.obtain();
        GrantCallback permissionCallback = new GrantCallback() {
            @Override
            public void onGranted(String permission) {
                File file = new File(picPath);
                if (TextUtils.isEmpty(picPath) || !file.exists()) {
                    msg.obj = "保存失败,文件路径不存在";
                    msg.arg1 = -97;
                } else {
                    if (TextUtils.isEmpty(PhotoUtil.saveFileToDefaultGallery(context, file, deleteAfterSave))) {
                        msg.obj = "保存失败";
                        msg.arg1 = -99;
                    } else {
                        msg.obj = "保存成功";
                        msg.arg1 = 1;
                    }
                }
                callback.handleMessage(msg);
            }

            @Override
            public void onDeny(String permission) {
                msg.obj = "保存失败, 没有相册权限";
                msg.arg1 = -98;
                callback.handleMessage(msg);
            }

            @Override
            public void onDenyNeverAsk(String permission) {
                msg.obj = "保存失败, 没有相册权限";
                msg.arg1 = -98;
                callback.handleMessage(msg);
            }
        };
        // From API level 29 the storage permission request is skipped and the granted path runs at
        // once on the calling thread; below that, GrantManager asks for WRITE_EXTERNAL_STORAGE
        // first.
        if (Build.VERSION.SDK_INT >= 29) {
            permissionCallback.onGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else {
            GrantManager.requestPermissions(context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionCallback);
        }
    }

    /**
     * Caches one SharedPreferences object per service name for the four-argument setKey; entries
     * are added and never removed.
     */
    private static Map<String, SharedPreferences> spCache = new HashMap<>();

    /**
     * Each of these typed setKey overloads opens the file again and commits synchronously.
     */
    public static void setKey(final String service, final String key, final int value) {
        FenveVio.getInstance().getCtx().getSharedPreferences(service, Context.MODE_PRIVATE).edit()
                .putInt(key, value).commit();
    }

    public static void setKey(final String service, final String key, final long value) {
        FenveVio.getInstance().getCtx().getSharedPreferences(service, Context.MODE_PRIVATE).edit()
                .putLong(key, value).commit();
    }

    public static void setKey(final String service, final String key, final String value) {
        FenveVio.getInstance().getCtx().getSharedPreferences(service, Context.MODE_PRIVATE).edit()
                .putString(key, value).commit();
    }

    /**
     * isApply true uses apply(), which updates memory at once and writes to disk in the
     * background. isApply false commits and blocks until written.
     */
    public static void setKey(final String service, final String key, final String value, boolean isApply) {
        SharedPreferences sp = spCache.get(service);
        if (sp == null) {
            sp = FenveVio.getInstance().getCtx().getSharedPreferences(service, Context.MODE_PRIVATE);
            spCache.put(service, sp);
        }
        SharedPreferences.Editor ed =
                sp.edit().putString(key, value);
        if (isApply) {
            ed.apply();
        }
        else {
            ed.commit();
        }
    }

    /**
     * Stores "value" as a string under "service" and "key". "apply" defaults to false, so a plain
     * request commits synchronously.
     */
    public static void setKey(final JSONObject jsonObject, byte[] data) {
        jsonObject.optString("key");
        setKey(jsonObject.optString("service"), jsonObject.optString("key"),
                jsonObject.optString("value"), jsonObject.optBoolean("apply", false));
    }

    /**
     * Extracts archive "src" into "dst" with ZipUtil.unzip on the file task pool. The reply is
     * {"succ": 0 or 1, "msg": dst on success, else an error text or ""}.
     */
    public static void unzip(final int cbId, final JSONObject jsonObject, byte[] data) {
        Handler.Callback callback = new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.obj instanceof String) {
                    int succ = msg.arg1;
                    Object data = msg.obj;
                    JSONObject resObj = new JSONObject();
                    try {
                        resObj.put("succ", succ);
                        resObj.put("msg", data == null ? "" : data);
                    } catch (Exception e) {
                    }
                    LuaCall.onAsyncCallResponse(cbId, resObj, null);
                }
                return true;
            }
        };
        final Message msg = Message.obtain();
        msg.arg1 = 0;
        if (jsonObject == null) {
            msg.obj = "参数错误";
            callback.handleMessage(msg);
            return;
        }
        final String srcPath = jsonObject.optString("src");
        if (TextUtils.isEmpty(srcPath)) {
            msg.obj = "参数错误";
            callback.handleMessage(msg);
            return;
        }
        final String dstPath = jsonObject.optString("dst");
        // Only the source needs the suffix here, and the test is a plain endsWith("zip"), so
        // "a.zip" and "azip" both pass.
        if (TextUtils.isEmpty(dstPath) || !srcPath.endsWith("zip")) {
            msg.obj = "参数错误";
            callback.handleMessage(msg);
            return;
        }
        TaskPool.postFileTask(new Runnable() {
            @Override
            public void run() {
                int succ = 0;
                if (ZipUtil.unzip(srcPath, dstPath)) {
                    succ = 1;
                }
                msg.arg1 = succ;
                msg.obj = succ == 1 ? dstPath : "";
                callback.handleMessage(msg);
            }
        });
    }

    /**
     * Packs "src" into archive "dst" with ZipUtil.zipFolder. The reply mirrors unzip's but puts
     * the path under "data" rather than "msg".
     */
    public static void zipFile(final int cbId, final JSONObject jsonObject, byte[] data) {
        Handler.Callback callback = new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.obj instanceof String) {
                    int succ = msg.arg1;
                    Object data = msg.obj;
                    JSONObject resObj = new JSONObject();
                    try {
                        resObj.put("succ", succ);
                        resObj.put("data", data == null ? "" : data);
                    } catch (Exception e) {
                    }
                    LuaCall.onAsyncCallResponse(cbId, resObj, null);
                }
                return true;
            }
        };
        final Message msg = Message.obtain();
        msg.arg1 = 0;
        if (jsonObject == null) {
            msg.obj = "参数错误";
            callback.handleMessage(msg);
            return;
        }
        final String srcPath = jsonObject.optString("src");
        if (TextUtils.isEmpty(srcPath)) {
            msg.obj = "参数错误";
            callback.handleMessage(msg);
            return;
        }
        final String dstPath = jsonObject.optString("dst");
        // Here the destination must end with "zip", the reverse of unzip's check.
        if (TextUtils.isEmpty(dstPath) || !dstPath.endsWith("zip")) {
            msg.obj = "参数错误";
            callback.handleMessage(msg);
            return;
        }
        TaskPool.postFileTask(new Runnable() {
            @Override
            public void run() {
                int succ = 0;
                if (ZipUtil.zipFolder(srcPath, dstPath)) {
                    succ = 1;
                }
                msg.arg1 = succ;
                msg.obj = succ == 1 ? dstPath : "";
                callback.handleMessage(msg);
            }
        });
    }

    /**
     * Reads isSupportedAppReviews and replies {"code", "msg"}. Google Play and OPPO receive the
     * callback and return at once, so their reply comes from those classes with msg.what as the
     * code. Otherwise the prepared message is sent here, with CODE_REVIEW_NOT_SUPPORT when reviews
     * are unsupported.
     */
    public static void appReviews(final int cbId, JSONObject params, byte[] data) {
        JSONObject appReviewsInfo = isSupportedAppReviews();
        final boolean supportAppReview = appReviewsInfo.optBoolean(APP_REVIEWS_SUPPORT);
        Handler.Callback callback = new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                final int code = msg.what;
                // Calls toString on msg.obj, so every Message passed to this callback must carry a
                // non-null obj.
                final String data = msg.obj.toString();
                JSONObject resObj = new JSONObject();
                try {
                    resObj.put("code", code);
                    resObj.put("msg", data);
                } catch (JSONException ignore) {}
                LuaCall.onAsyncCallResponse(cbId, resObj, null);
                return true;
            }
        };

        // Default outcome; it is overwritten for the unsupported case and sent only if no provider
        // case returns.
        Message message = Message.obtain(null, CODE_REVIEW_FAIL, "评分失败");
        if (!supportAppReview) {
            message.what = CODE_REVIEW_NOT_SUPPORT;
            message.obj = "不支持评分";
        } else {
            String shop = appReviewsInfo.optString(APP_REVIEWS_SUPPORT_SHOP, "");
            switch (shop) {
                case APP_REVIEWS_SHOW_GOOGLE:
                    Activity context = FenveVio.getInstance().getCtx();
                    GoogleReviews.instance().openGoogleReviewInApp(context, callback);
                    return;
                case APP_REVIEWS_SHOW_OPPO:
                    OppoReviews.instance().openOppoReview(callback);
                    return;
            }
        }
        callback.handleMessage(message);
    }
}
