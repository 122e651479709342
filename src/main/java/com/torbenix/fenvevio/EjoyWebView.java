/*
 * Passes calls that carry a JSON parameter object (and a byte chunk that is never read) to the
 * in-app browser in BrowserOpener. Most methods return their result as a JSONObject, but capture
 * replies through LuaCall.onAsyncCallResponse with the caller's callback id. Capture runs in
 * stages: a storage-permission request through GrantManager, a move off the main thread through
 * TaskPool, then the screenshot, the file save and the gallery insert, whose outcome becomes the
 * result object. callbackJS and callJS do not touch the browser directly; they post a local
 * broadcast whose extras carry the target webview hash and the message or script.
 */
package com.torbenix.fenvevio;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.torbenix.fenvevio.androidcompact.EjoyLocalBroadcastCompat;
import com.torbenix.fenvevio.browser.BrowserOpener;
import com.torbenix.fenvevio.browser.BrowserOption;
import com.torbenix.fenvevio.browser.BrowserWebView;
import com.torbenix.fenvevio.browser.cache.WebViewCacheMgr;
import com.torbenix.fenvevio.grant.GrantCallback;
import com.torbenix.fenvevio.grant.GrantManager;
import com.torbenix.fenvevio.utils.LogUtil;
import com.torbenix.fenvevio.utils.PhotoUtil;
import com.torbenix.fenvevio.utils.tasks.TaskPool;

import java.io.File;

import org.json.JSONObject;

public class EjoyWebView {
    private static final String TAG = "EjoyWebView";

    /**
     * Result codes for capture. Only the failure codes reach the caller, as body.err_code, while
     * success is reported as top-level code 0.
     */
    private static final int WEBVIEW_CAPTURE_SUCC = 1;
    private static final int WEBVIEW_CAPTURE_PERMISSION_DENY = -97;
    private static final int WEBVIEW_CAPTURE_SAVE_FAIL = -98;
    private static final int WEBVIEW_CAPTURE_FAIL = -99;

    
    /**
     * Reads url, injection and option in that order. A missing key or a wrong type throws and
     * jumps to the catch, so the close event there carries whatever was read before the failure,
     * and values not yet read stay as empty strings.
     */
    public static void open(JSONObject params, byte[] chunk) {
        String url = "";
        String injection = "";
        String option = "";
        try {
            url = params.getString("url");
            JSONObject injectionObj = params.getJSONObject("injection");
            injection = injectionObj.toString();
            JSONObject optionObj = params.getJSONObject("option");
            option = optionObj.toString();
            BrowserOpener.open(FenveVio.getInstance().getCtx(), url, injection, option);
        } catch (Exception e) {
            LogUtil.w(TAG, "open webview failed, now send webview close event:" + e.getMessage());
            // Lets the caller still receive a browser-closed event even though nothing opened. If
            // option was never read, BrowserOption is built from an empty string.
            BrowserWebView.sendCloseBrowserEvent(url, new BrowserOption(option).closeEventData, null);
        }
    }

    /**
     * Returns {"isOpened": <bool>}; if the put throws, an empty object is returned instead.
     */
    public static JSONObject isOpened(JSONObject obj, byte[] chunk) {
        JSONObject response = new JSONObject();
        try {
            response.put("isOpened", BrowserOpener.isOpened());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    public static void close(JSONObject obj, byte[] chunk) {
        try {
            BrowserOpener.close();
        }catch (Exception e){
            e.printStackTrace();
        }

    }



    // 有可能没申请权限，用异步
    public static void capture(final int cbId, final JSONObject params, final byte[] chunk) {
        // Each of the three permission outcomes continues to asyncCapture, so a denial is reported
        // as an error result rather than dropped.
        Activity ctx = FenveVio.getInstance().getCtx();
        GrantCallback grantCallback = new GrantCallback() {

            @Override
            public void onGranted(String permission) {
                asyncCapture(cbId, params, chunk, true);
            }

            @Override
            public void onDeny(String permission) {
                asyncCapture(cbId, params, chunk, false);
            }

            @Override
            public void onDenyNeverAsk(String permission) {
                asyncCapture(cbId, params, chunk, false);
            }
        };
        GrantManager.requestPermissions(ctx, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, grantCallback);
    }

    /**
     * 异步截屏返回lua
     * @param cbId
     * @param params
     * @param chunk
     * @param hasPermission
     */
    private static void asyncCapture(final int cbId, final JSONObject params, final byte[] chunk , boolean hasPermission) {
        // File-writing work is moved off the main thread through the file task pool. When the call
        // is already on a background thread it runs in place, so the response is produced on
        // whichever thread ran the capture.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            TaskPool.postFileTask(new Runnable() {
                @Override
                public void run() {
                    doRealCapture(cbId, params, chunk , hasPermission);
                }
            });
        } else {
            doRealCapture(cbId, params, chunk , hasPermission);
        }
    }

    /**
     * 截屏并保存到相册，结果通过 LuaCall 回调
     * @param cbId
     * @param params
     * @param chunk
     */
    private static void doRealCapture(final int cbId, final JSONObject params, final byte[] chunk , boolean hasPermission) {
        // The Handler.Callback is called directly, never through a Handler, so it runs
        // synchronously on the current thread, and the Message only carries the text (obj) and the
        // code (arg1). Success yields {"code":0,"body":{"img_uri":...}}. Failure yields
        // {"code":-1,"body":{"err_code":arg1,"err_msg":text}}; for example, a denied permission
        // gives err_code -97.
        Handler.Callback callback = new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if(msg.obj instanceof String){
                    String msgTxt = (String)msg.obj;
                    int errorCode = msg.arg1;
                    boolean isSuccess = msg.arg1 == WEBVIEW_CAPTURE_SUCC;
                    JSONObject jsonCb = new JSONObject();
                    try {
                        JSONObject body = new JSONObject();
                        if (!isSuccess) {
                            body.put("err_code", errorCode);
                        }
                        body.put(isSuccess ? "img_uri" : "err_msg", msgTxt);
                        jsonCb.put("code", isSuccess ? 0 : -1);
                        jsonCb.put("body", body);
                    } catch (Exception e) {
                    }
                    LuaCall.onAsyncCallResponse(cbId, jsonCb, null);
                }
                return true;
            }
        };
        Message msg = Message.obtain();
        // Without permission the screenshot is not taken at all, and only the deny code is
        // reported.
        if(hasPermission){
            Bitmap bitmap = BrowserOpener.capture();
            if (bitmap != null) {
                Activity ctx = FenveVio.getInstance().getCtx();
                File photoDir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);
                /*
                 *  检查 /sdcard/Pictures 是否存在，不存在则创建。
                 */
                boolean isDir = photoDir.isDirectory();
                // If the Pictures path is missing or is a plain file, whatever is there is deleted
                // and the directory tree is created. isDir then holds the mkdirs result, and false
                // falls through to the save-failure code.
                if (!isDir || !photoDir.exists()) {
                    photoDir.delete();
                    isDir = photoDir.mkdirs();
                }
                if (isDir) {
                    // The name is the current time in milliseconds plus .png, for example
                    // 1234567890123.png.
                    String fileName = String.format("%s.png", String.valueOf(System.currentTimeMillis()));
                    String filePath = PhotoUtil.saveImageToPath(ctx, bitmap, photoDir.getAbsolutePath(), fileName);
                    // The gallery insert is tried only if the file write returned a path. A null
                    // or empty gallery result counts as a save failure, so a file already written
                    // to disk can still be reported as failed.
                    String result = !TextUtils.isEmpty(filePath) ? PhotoUtil.saveFileToDefaultGallery(ctx, new File(filePath), false) : null;
                    if (result != null && result.length() > 0) {
                        msg.arg1 = WEBVIEW_CAPTURE_SUCC;
                        // The reported URI points at the file under Pictures, not at the value
                        // saveFileToDefaultGallery returned. The return skips the shared failure
                        // report below.
                        msg.obj = "file://" + photoDir.getAbsolutePath() + File.separator + fileName;
                        callback.handleMessage(msg);
                        return;
                    }
                }
                msg.obj = "截屏失败, 保存图片失败";
                msg.arg1 = WEBVIEW_CAPTURE_SAVE_FAIL;
            }else{
                msg.obj = "截屏失败";
                msg.arg1 = WEBVIEW_CAPTURE_FAIL;
            }
        }else{
            msg.obj = "截屏失败, 没有相册权限";
            msg.arg1 = WEBVIEW_CAPTURE_PERMISSION_DENY;
        }
        callback.handleMessage(msg);
    }

    /**
     * Runs synchronous navigation commands; data is used only by update_toolbar. Returns {"value":
     * result} when a known type ran, and null for null params or for an unknown or missing type,
     * since optString then yields "" and the switch hits default.
     */
    public static JSONObject operator(JSONObject params) {
        if(params != null) {
            String type = params.optString("type");
            JSONObject data = params.optJSONObject("data");
            Boolean isSuccess = null;
            switch (type) {
                case "go_back":
                    isSuccess = BrowserOpener.goBack();
                    break;
                case "go_forward":
                    isSuccess = BrowserOpener.goForward();
                    break;
                case "reload":
                    isSuccess = BrowserOpener.reloadPage();
                    break;
                case "update_toolbar":
                    isSuccess = BrowserOpener.updateToolbarConfig(data);
                    break;
                default:
                    break;
            }
            return isSuccess != null ? toResultJson(isSuccess) : null;
        }
        return null;
    }

    /**
     * Maps the type string to an action number first and then dispatches on it. An unrecognised
     * type leaves -1, which matches no case, so the call does nothing; show and prepare also pass
     * the current activity from FenveVio.
     */
    public static void invokeOperator(JSONObject params) {
        if(params != null) {
            String type = params.optString("type");
            JSONObject data = params.optJSONObject("data");
            int action = -1;
            switch (type) {
                case "show":
                    action = 0;
                    break;
                case "hide":
                    action = 1;
                    break;
                case "remove_hide_cache":
                    action = 2;
                    break;
                case "prepare":
                    action = 3;
                    break;
                default:
                    break;
            }
            switch (action) {
                case 0:
                    BrowserOpener.show(FenveVio.getInstance().getCtx(), data);
                    break;
                case 1:
                    BrowserOpener.hide(data);
                    break;
                case 2:
                    BrowserOpener.removeHideCache(data);
                    break;
                case 3:
                    BrowserOpener.prepare(FenveVio.getInstance().getCtx(), data);
                    break;
            }
        }
    }

    /*
     * callbackJS 回调需要参数
     * {cb_id: cb_id, ext: ext, message: message}
     */
    public static void callbackJS(JSONObject params) {
        // Sends a reply to a JS callback as a local broadcast. An empty cb_id or a null context
        // stops it with only a log line, while a missing message or web_hash is sent as an empty
        // string.
        if (params == null) {
            LogUtil.w(TAG, "callbackJS failed, params is null!");
            return;
        }
        Activity context = FenveVio.getInstance().getCtx();
        if (context == null) {
            LogUtil.w(TAG, "context is null");
            return;
        }
        String cbId = params.optString("cb_id");
        if(TextUtils.isEmpty(cbId)){
            LogUtil.w(TAG, "callbackJS failed, callback id is empty!");
            return;
        }
        String message = params.optString("message");
        JSONObject ext = params.optJSONObject("ext");
        String webviewHash = ext != null ? ext.optString("web_hash" ) : null;
        webviewHash = TextUtils.isEmpty(webviewHash) ? "" : webviewHash;
        message = TextUtils.isEmpty(message) ? "" : message;
        Intent intent = new Intent();
        intent.putExtra("webviewHash", webviewHash);
        intent.putExtra("webviewCallbackMsg", message);
        intent.putExtra("webviewCallbackId", cbId);
        intent.setAction("com.torbenix.fenvevio.browser.CALLBACK_JS");
        EjoyLocalBroadcastCompat.sendBroadcast(context, intent);
    }

    /*
     * callJS 回调需要参数
     * {script: script, ext: ext}
     */
    public static void callJS(JSONObject params) {
        // Uses the same broadcast pattern as callbackJS but carries a script instead of a callback
        // id and message, so no id is required; an absent script is sent as an empty string.
        if (params == null) {
            LogUtil.w(TAG, "callbackJS failed, params is null!");
            return;
        }
        Activity context = FenveVio.getInstance().getCtx();
        if (context == null) {
            LogUtil.w(TAG, "context is null");
            return;
        }
        String script = params.optString("script");
        JSONObject ext = params.optJSONObject("ext");
        String webviewHash = ext != null ? ext.optString("web_hash" ) : null;
        webviewHash = TextUtils.isEmpty(webviewHash) ? "" : webviewHash;
        script = TextUtils.isEmpty(script) ? "" : script;
        Intent intent = new Intent();
        intent.putExtra("webviewHash", webviewHash);
        intent.putExtra("webviewScript", script);
        intent.setAction("com.torbenix.fenvevio.browser.CALL_JS");
        EjoyLocalBroadcastCompat.sendBroadcast(context, intent);
    }


    /**
     * Drops the cached entry for one URL from WebViewCacheMgr; null params or an empty url do
     * nothing.
     */
    public static void removeCache(JSONObject params, byte[] chunk) {
        if (params == null) {
            return;
        }
        String url = params.optString("url", "");
        if (!TextUtils.isEmpty(url)) {
            WebViewCacheMgr.instance().eliminateCache(url);
        }
    }

    /**
     * Wraps any value as {"value": result}; if put throws, the empty object is returned.
     */
    private static JSONObject toResultJson(Object result) {
        JSONObject response = new JSONObject();
        try {
            response.put("value", result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

}
