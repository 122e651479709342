/*
 * Builds ACTION_SEND intents from JSON parameters and shows the system chooser from the FenveVio
 * activity. Local file paths are turned into content URIs through EjoyFileProvider. Outcomes go
 * back to the script side through LuaCall.onAsyncCallResponse as {"succ", "message"} under the
 * caller's callback id. share, which is deprecated, handles text plus any number of images and
 * text replacement for one package. shareToApp handles text and a single image or file, can target
 * a given package or activity, and grants URI access to the apps that can receive it.
 */
package com.torbenix.fenvevio.share;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.torbenix.fenvevio.EjoyFileProvider;
import com.torbenix.fenvevio.FenveVio;
import com.torbenix.fenvevio.FenveVioPrivacyManager;
import com.torbenix.fenvevio.LuaCall;
import com.torbenix.fenvevio.utils.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SystemShare {

    private static final String KEY_TITLE = "title";
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_CONTENT_URL = "content_url";
    private static final String KEY_MEDIA = "media";
    private static final String KEY_MEDIA_TYPE = "type";
    private static final String KEY_MEDIA_DATA = "data";
    private static final String MEDIA_TYPE_IMAGE_URL = "image_url";
    private static final String KEY_PACKAGE_NAME = "package_name";
    private static final String KEY_PACKAGE_ACTIVITY_NAME = "package_activity_name";
    private static final String MEDIA_TYPE_FILE_URL = "file_path";

    /**
     * Maps one fixed package name to a bundle whose EXTRA_TEXT is contentUrl. It is passed as
     * EXTRA_REPLACEMENT_EXTRAS, so when that package is chosen it receives contentUrl instead of
     * the message text. Only contentUrl is used from the parameters.
     */
    private static Bundle getSpecialBundle(Intent shareIntent, String title, String message, String contentUrl) {
        LogUtil.i("putSpecial, contentUrl: " + contentUrl);
        Bundle appBundle = new Bundle();
        appBundle.putString(Intent.EXTRA_TEXT, contentUrl);
        Bundle bundle = new Bundle();
        bundle.putBundle("com.facebook.katana", appBundle);
        return bundle;
    }

    /**
     * callback is the id the caller passed in, which identifies the pending call on the script
     * side.
     */
    private static void onCallbackResult(int callback, boolean succ, String message) {
        JSONObject json = new JSONObject();
        try {
            json.put("succ", succ);
            json.put("message", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LuaCall.onAsyncCallResponse(callback, json, null);
    }

    /**
     * The first resolved activity whose package starts with packageName becomes the explicit
     * target. If nothing matches, the intent stays implicit. share() calls this once the text MIME
     * type is set on the intent.
     */
    private static void setPackage(String packageName, Intent intent) {
        LogUtil.i("setPackage for: " + packageName);
        final PackageManager pm = FenveVio.getInstance().getCtx().getPackageManager();
        List<ResolveInfo> matches = FenveVioPrivacyManager.queryIntentActivities(pm, intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo info : matches) {
            // A prefix match, so a packageName of "a.b" also matches an installed "a.b.c"; only
            // the first match in query order wins.
            if (info.activityInfo.packageName.startsWith(packageName)) {
                LogUtil.i("intent set activityInfo.name: " + info.activityInfo.name);
                intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                break;
            }
        }
    }

    @Deprecated
    public static void share(final int callback, final JSONObject paramsJson, byte[] data) {
        LogUtil.i("System share params: " + paramsJson.toString());

        Intent shareIntent = new Intent(Intent.ACTION_SEND);

        // Used as the chooser title when "title" is absent.
        String title = paramsJson.optString(KEY_TITLE, "分享");
        String message = paramsJson.optString(KEY_MESSAGE);
        String contentUrl = paramsJson.optString(KEY_CONTENT_URL);
        String packageName = paramsJson.optString(KEY_PACKAGE_NAME);
        shareIntent.setType("text/plain");
        if (!TextUtils.isEmpty(packageName)) {
            setPackage(packageName, shareIntent);
        }

        // optString returns an empty string for a missing key, so this check also covers absence.
        if (!TextUtils.isEmpty(message)) {
            shareIntent.putExtra(Intent.EXTRA_TEXT, message);
        }

        JSONArray jsonMedia = paramsJson.optJSONArray(KEY_MEDIA);
        ArrayList<Uri> imageUris = new ArrayList<>();

        if (jsonMedia != null) {

            Activity activity = FenveVio.getInstance().getCtx();
            // Each entry is {"type", "data"}, and only "image_url" entries are used. An entry
            // missing a key throws JSONException, which is caught and skipped. The first path that
            // cannot become a URI ends the whole share with a failure callback.
            for (int i = 0; i < jsonMedia.length(); i++) {
                try {
                    JSONObject json = jsonMedia.getJSONObject(i);
                    String type = json.getString(KEY_MEDIA_TYPE);
                    if (TextUtils.equals(type, MEDIA_TYPE_IMAGE_URL)) {
                        String filePath = json.getString(KEY_MEDIA_DATA);
                        File imageFile = new File(filePath);

                        Uri imageUri = EjoyFileProvider.getFileUri(activity, imageFile);
                        if (imageUri == null){
                            onCallbackResult(callback, false, "copy to file provider fail");
                            return;
                        }
                        imageUris.add(imageUri);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        LogUtil.i("imageUris size: " + imageUris.size());
        if (imageUris.size() > 0) {
            shareIntent.setType("image/*");
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
            if (imageUris.size() > 1) {
                shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
            }
        }
        try {
            Intent chooserIntent = Intent.createChooser(shareIntent, title);
            // EXTRA_REPLACEMENT_EXTRAS is only available from API 21.
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                chooserIntent.putExtra(Intent.EXTRA_REPLACEMENT_EXTRAS, getSpecialBundle(shareIntent, title, message, contentUrl));
            }
            FenveVio.getInstance().getCtx().startActivity(chooserIntent);
            // Success means the chooser was started, not that the user completed a share.
            onCallbackResult(callback, true, "");
        }catch (Exception e){
            e.printStackTrace();
            onCallbackResult(callback, false, "startActivity fail");
        }

    }

    /**
     * Unlike share, the package is set directly. When an activity name is also given, the intent
     * targets that exact component.
     */
    public static void shareToApp(final int callback, final JSONObject paramsJson, byte[] data) {
        LogUtil.i("System shareToApp params: " + paramsJson.toString());

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        String packageName = paramsJson.optString(KEY_PACKAGE_NAME);
        if (!TextUtils.isEmpty(packageName)){
            shareIntent.setPackage(packageName);
            String packageActivityName = paramsJson.optString(KEY_PACKAGE_ACTIVITY_NAME);
            if (!TextUtils.isEmpty(packageActivityName)){
                ComponentName name = new ComponentName(packageName, packageActivityName);
                shareIntent.setComponent(name);
            }
        }
        String message = paramsJson.optString(KEY_MESSAGE);
        // text/plain is set only when there is a message. When a file is attached, setDataAndType
        // below replaces that type. With neither, the intent has no type.
        if (!TextUtils.isEmpty(message)){
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, message);
        }
        boolean succ = true;
        Activity activity = FenveVio.getInstance().getCtx();
        try {
            // "type" selects which key holds the path: "image_url" reads the "image_url" key and
            // "file_path" reads the "file_path" key. Any other type attaches no file.
            String type = paramsJson.optString("type");
            String filePath = "";
            if(MEDIA_TYPE_IMAGE_URL.equals(type)){
                filePath = paramsJson.optString(MEDIA_TYPE_IMAGE_URL);
            }else if(MEDIA_TYPE_FILE_URL.equals(type)){
                filePath = paramsJson.optString(MEDIA_TYPE_FILE_URL);
            }
            if (!TextUtils.isEmpty(filePath)){
                File file = new File(filePath);
                Uri uri = EjoyFileProvider.getFileUri(activity, file);
                if (uri == null){
                    onCallbackResult(callback, false, "copy to file provider fail");
                    return;
                }
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                if(MEDIA_TYPE_IMAGE_URL.equals(type)){
                    shareIntent.setDataAndType(uri, "image/*");
                }else if(MEDIA_TYPE_FILE_URL.equals(type)){
                    shareIntent.setDataAndType(uri, "*/*");
                }
                // Besides the read flag on the intent, read and write access to the URI is granted
                // to every package that can handle the intent.
                List<ResolveInfo> resInfoList = FenveVioPrivacyManager.queryIntentActivities(
                        FenveVio.getInstance().getCtx().getPackageManager(),
                        shareIntent,
                        PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    String handlerPackage = resolveInfo.activityInfo.packageName;
                    FenveVio.getInstance().getCtx().grantUriPermission(handlerPackage, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
            }

            FenveVio.getInstance().getCtx().startActivity(Intent.createChooser(shareIntent, "")); // 直接出现选择APP界面
        } catch (Throwable e) {
            succ = false;
            e.printStackTrace();
        }
        // Reached on every path except an early return when a URI could not be created, which has
        // already sent its own failure.
        onCallbackResult(callback, succ, "");
    }

}
