/*
 * Bridges Lua script requests to Android features and the unified SDK, with results passed back to
 * Lua by numeric id. The three static entry points differ in how results come back. async_call
 * queues each request through UIHandler, and the handler later replies to its cbid through
 * onAsyncCallResponse. invoke returns nothing: a few commands run on the calling thread and the
 * rest go through uiInvoke onto the activity's UI thread. sync_call maps the type to an action
 * number, runs it at once and returns the result's text or null; the instance methods forward
 * unified-SDK callbacks to Lua through FenveVio.onLuaCallback, and they need init to run first so
 * event names can be mapped to ids.
 */
package com.torbenix.fenvevio;

import android.content.Context;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.torbenix.fenvevio.apmhelper.EjoyDeviceInfo;
import com.torbenix.fenvevio.apmhelper.EjoyNetworkInfo;
import com.torbenix.fenvevio.apmhelper.EjoyScreenInfo;
import com.torbenix.fenvevio.badge.BadgeManager;
import com.torbenix.fenvevio.broadcast.BroadcastManager;
import com.torbenix.fenvevio.browser.channel.WebViewChannel;
import com.torbenix.fenvevio.browser.floater.FloatBrowserOpener;
import com.torbenix.fenvevio.ejoylog.EjoyLog;
import com.torbenix.fenvevio.grant.GrantDelegate;
import com.torbenix.fenvevio.grant.GrantDelegateV2;
import com.torbenix.fenvevio.grant.GrantManager;
import com.torbenix.fenvevio.hpatchz.HPatchzUtils;
import com.torbenix.fenvevio.push.LocalNotificationManager;
import com.torbenix.fenvevio.res.EjoyRes;
import com.torbenix.fenvevio.scan.base.ScanQrCode;
import com.torbenix.fenvevio.sensor.EjoyShakeManager;
import com.torbenix.fenvevio.sensor.EjoyVibratorManager;
import com.torbenix.fenvevio.share.SystemShare;
import com.torbenix.fenvevio.shop.play.Google;
import com.torbenix.fenvevio.utils.AudioMuteManager;
import com.torbenix.fenvevio.utils.CalendarEventUtils;
import com.torbenix.fenvevio.utils.DeviceInfoUtil;
import com.torbenix.fenvevio.utils.EjoyUtils;
import com.torbenix.fenvevio.utils.FileUtil;
import com.torbenix.fenvevio.utils.GpuUtil;
import com.torbenix.fenvevio.utils.JsonUtil;
import com.torbenix.fenvevio.utils.LogUtil;
import com.torbenix.fenvevio.utils.QRCodeUtil;
import com.torbenix.fenvevio.utils.ResultInfo;
import com.torbenix.fenvevio.utils.SimulatorUtil;
import com.torbenix.fenvevio.utils.UIHandler;
import com.torbenix.unisdk.SDKProxy;
import com.torbenix.unisdk.SDKProxyInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The static methods take a call type string, a JSON payload and an optional byte chunk. The
 * instance methods are Call overrides that turn unified-SDK callbacks into Lua callbacks using the
 * unisdkEvents map filled by init.
 */
public class LuaCall extends Call {
    /**
     * dispatchLuaMessage sends base64 text under the literal id 2, which matches this constant's
     * value.
     */
    private static final int EVENT_LUA_B64_INVOKE = 2;
    private static final int EVENT_LUA_PLAIN_INVOKE = 1;
    /**
     * Callback type used by dispatchLuaMessage, so Lua can tell these messages from ASYNC_CALL and
     * UNISDK_EVENT callbacks.
     */
    private static final String LUA_EVENT = "LUA_CALL_EVENT";
    /**
     * getSDKVersionName checks for this name before the proxy adapter lookup, because this SDK's
     * version is read by reflection and not from an adapter.
     */
    private static final String SDK_NAME_UNITY_SDK = "UNITYSDK";
    private static final String TAG = "LuaCall";
    /**
     * Callback type for unified-SDK events. The UNISDK_EVENT_* numbers below are the ids sent with
     * it, chosen by event name through unisdkEvents.
     */
    private static final String UNISDK_EVENT = "UNISDK_EVENT";
    private static final int UNISDK_EVENT_EVENT = 4;
    private static final int UNISDK_EVENT_EXIT = 6;
    private static final int UNISDK_EVENT_INIT = 5;
    private static final int UNISDK_EVENT_LOGIN = 1;
    private static final int UNISDK_EVENT_LOGOUT = 2;
    private static final int UNISDK_EVENT_PAY = 3;
    private static final int UNISDK_EVENT_SWITCH = 7;
    /**
     * Null until init runs and never changed after that. onUnisdkEvent reads it on every event, so
     * init must come before the first event.
     */
    private Map<String, Integer> unisdkEvents;
    /**
     * May stay null; onLuaAdapterOutput only forwards to JavaScript once setHandler has stored a
     * handler.
     */
    JSHandler handler;

    /**
     * Asynchronous entry point. The request is posted with a zero delay, so the caller returns
     * before any handler runs. cbid is the number Lua waits on, and each branch's handler, or the
     * purchase callback below, must reply with it through onAsyncCallResponse. The JSON is parsed
     * inside the Runnable, so a bad payload is only logged there and no reply is ever sent for
     * that cbid.
     */
    public static void async_call(String call_type, int cbid, String json, byte[] chunk) {
        UIHandler.postDelayed(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                JSONObject params;
                try {
                    // Parsing gives a new JSONObject for this call, so handlers such as
                    // unisdkAsyncCall can remove keys from it without touching the caller's
                    // string.
                    params = new JSONObject(json);
                } catch (JSONException e) {
                    Log.d("fenvevio", "async call json error " + json);
                    return;
                }
                // A string switch on a null call_type throws NullPointerException, and that
                // happens inside the posted Runnable, not in async_call's caller.
                switch (call_type) {
                    case "FLOATER":
                        // FLOATER also exists in sync_call, which uses an overload without cbid
                        // that returns its result directly.
                        FloatBrowserOpener.operate(cbid, params, chunk);
                        return;
                    case "HTTP_HEADERS":
                        EjoyHttp.getHeaders(cbid, params, chunk);
                        return;
                    case "HTTP_ADD_CERT":
                        EjoyHttp.addCert(cbid, params, chunk);
                        return;
                    case "HTTP_GET":
                        EjoyHttp.get(cbid, params, chunk);
                        return;
                    case "HTTP_STOP":
                        EjoyHttp.stop(cbid, params, chunk);
                        return;
                    case "HTTP_POST":
                        EjoyHttp.post(cbid, params, chunk);
                        return;
                    case "submit_download_list":
                        // The download list calls take no chunk, unlike the HTTP request calls
                        // above them.
                        EjoyHttp.submit_download_list(cbid, params);
                        return;
                    case "update_download_priority":
                        EjoyHttp.update_download_priority(cbid, params);
                        return;
                    case "DETECT_PERMISSION":
                        // Three permission flows can be reached here. This one gets the current
                        // context from FenveVio; the CHECK_PERMISSION variants get only the id and
                        // params.
                        GrantManager.checkPermission(FenveVio.getInstance().getCtx(), cbid, params);
                        return;
                    case "CHECK_PERMISSION":
                        GrantDelegate.checkPermission(cbid, params);
                        return;
                    case "CHECK_PERMISSION_V2":
                        GrantDelegateV2.checkPermission(cbid, params);
                        return;
                    case "MODAL_OPEN":
                        EjoyModal.open(cbid, params, chunk);
                        return;
                    case "TIMER_ONCE":
                        EjoyTimer.once(cbid, params, chunk);
                        return;
                    case "MEDIA_START_RECORD":
                        // Each media command logs its raw JSON under its own type name as the tag
                        // before dispatch.
                        Log.d("MEDIA_START_RECORD", json);
                        EJoyMedia.startRecord(FenveVio.getInstance().getCtx(), cbid, params, chunk);
                        return;
                    case "MEDIA_STOP_RECORD":
                        Log.d("MEDIA_STOP_RECORD", json);
                        EJoyMedia.stopRecord(FenveVio.getInstance().getCtx(), cbid, params, chunk);
                        return;
                    case "MEDIA_START_PLAY":
                        Log.d("MEDIA_START_PLAY", json);
                        EJoyMedia.startPlay(cbid, params, chunk);
                        return;
                    case "MEDIA_STOP_PLAY":
                        Log.d("MEDIA_STOP_PLAY", json);
                        EJoyMedia.stopPlay(cbid, params, chunk);
                        return;
                    case "MEDIA_DELETE":
                        Log.d("MEDIA_DELETE", json);
                        EJoyMedia.delete(cbid, params, chunk);
                        return;
                    case "UNISDK_ASYNC_CALL":
                        Log.d("UNISDK_ASYNC_CALL", json);
                        // Goes through unisdkAsyncCall, which removes the routing keys and passes
                        // cbid on to the SDK proxy.
                        LuaCall.unisdkAsyncCall(cbid, params, chunk);
                        return;
                    case "QRCODE_SCAN":
                        Log.d("QRCODE_SCAN", json);
                        // ScanQrCode is a shared instance, so scan requests share its state.
                        ScanQrCode.getInstance().scan(FenveVio.getInstance().getCtx(), cbid, params);
                        return;
                    case "GET_GOOGLE_ADVERTISING_ID":
                        EjoySysinfo.getGoogleAdvertisingIdAysnc(cbid);
                        return;
                    case "GET_SCREEN_REFRESH_RATE":
                        // A new EjoyScreenInfo is made for each request, so nothing is cached
                        // between refresh-rate queries.
                        new EjoyScreenInfo().getScreenRefreshRate(FenveVio.getInstance().getCtx(), cbid);
                        return;
                    case "SYSINFO_MEMORY_V2":
                        EjoyDeviceInfo.getInstance().getMemoryInfo(cbid);
                        return;
                    case "SYSINFO_CPU_USAGE":
                        EjoyDeviceInfo.getInstance().getCpuData(cbid);
                        return;
                    case "SYSINFO_BATTERY_V2":
                        EjoySysinfo.getBatteryV2(cbid);
                        return;
                    case "SYSINFO_BATTERY_EXT":
                        EjoySysinfo.getBatteryExt(cbid, params);
                        return;
                    case "SHARE_TO_SYSTEM":
                        SystemShare.share(cbid, params, chunk);
                        return;
                    case "SHARE_TO_APP":
                        SystemShare.shareToApp(cbid, params, chunk);
                        return;
                    case "WEBVIEW_CAPTURE":
                        EjoyWebView.capture(cbid, params, chunk);
                        return;
                    case "SAVE_TO_ALBUM":
                        EjoyUtils.savePhotoToAlbum(cbid, params, chunk);
                        return;
                    case "RELASE_BUILTIN_RES":
                        EjoyUtils.releaseFromAssets(cbid, params, chunk);
                        return;
                    case "UNZIP":
                        EjoyUtils.unzip(cbid, params, chunk);
                        return;
                    case "APP_REVIEWS":
                        EjoyUtils.appReviews(cbid, params, chunk);
                        return;
                    case "GET_GPU_INFO":
                        GpuUtil.getGpuInfoWithCbid(cbid, params, chunk);
                        return;
                    case "ZIP_FILE":
                        EjoyUtils.zipFile(cbid, params, chunk);
                        return;
                    case "OPEN_LOG_WITH_CONFIG":
                        EjoyLog.openLogWithConfig(cbid, params, chunk);
                        return;
                    case "GET_CURRENT_LOG_FILE":
                        EjoyLog.getCurrnetLogFile(cbid, params, chunk);
                        return;
                    case "GET_LOG_FILES":
                        EjoyLog.getLogFiles(cbid, params, chunk);
                        return;
                    case "CALENDAR_ADD_EVENT":
                        CalendarEventUtils.addCalendarEvent(FenveVio.getInstance().getCtx(), cbid, params);
                        return;
                    case "CALENDAR_DEL_EVENT":
                        CalendarEventUtils.deleteCalendarEvent(FenveVio.getInstance().getCtx(), cbid, params);
                        return;
                    case "CALENDAR_UPDATE_EVENT":
                        CalendarEventUtils.updateCalendarEvent(FenveVio.getInstance().getCtx(), cbid, params);
                        return;
                    case "CALENDAR_QUERY_EVENT":
                        CalendarEventUtils.queryCalendarEvent(FenveVio.getInstance().getCtx(), cbid, params);
                        return;
                    case "CALENDAR_QUERY_EVENT_ID":
                        CalendarEventUtils.queryCalendarEventId(FenveVio.getInstance().getCtx(), cbid, params);
                        return;
                    case "SYSINFO_SCREEN_CONTENT_SIZE":
                        DeviceInfoUtil.asyncGetContentWidthHeight(cbid);
                        return;
                    case "GET_GOOGLE_PURCHASE_ITEMS":
                        // The reply is built here and not by a handler. Both outcomes reply to the
                        // same cbid with a null chunk, and Lua can tell them apart by the boolean
                        // "succ".
                        Google.getPurchaseItems(new Google.Callback() {
                            @Override // com.torbenix.fenvevio.shop.play.Google.Callback
                            public void onFail(int code, String msg) {
                                // Failure reply, for example
                                // {"succ":false,"code":<code>,"msg":<msg>}, carrying the code and
                                // message Google reports.
                                JSONObject out = new JSONObject();
                                JsonUtil.pubObject(out, "succ", false);
                                JsonUtil.putInt(out, "code", code);
                                JsonUtil.putString(out, "msg", msg);
                                LuaCall.onAsyncCallResponse(cbid, out, null);
                            }

                            @Override // com.torbenix.fenvevio.shop.play.Google.Callback
                            public void onSucc(JSONArray skuLists, JSONArray productList) {
                                // Success reply: "data" holds the SKU list and "origin_data" holds
                                // the product list. "type":"json" is sent next to them.
                                JSONObject res = new JSONObject();
                                JsonUtil.pubObject(res, "succ", true);
                                JsonUtil.pubObject(res, "data", skuLists);
                                JsonUtil.pubObject(res, "origin_data", productList);
                                JsonUtil.putString(res, "type", "json");
                                LuaCall.onAsyncCallResponse(cbid, res, null);
                            }
                        });
                        return;
                    case "FILE_BATCH_RENAME":
                        FileUtil.batchRename(params, cbid);
                        return;
                    case "FILE_BATCH_COPY":
                        FileUtil.batchCopy(params, cbid);
                        return;
                    case "FILE_BATCH_REMOVE":
                        FileUtil.batchRemove(params, cbid);
                        return;
                    case "FILE_BATCH_MD5":
                        FileUtil.batchMd5(params, cbid);
                        return;
                    case "FILE_BATCH_INFO":
                        FileUtil.batchInfo(params, cbid);
                        return;
                    case "FILE_LIST_DIRECTORY":
                        FileUtil.listDirectory(params, cbid);
                        return;
                    case "FILE_LIST_BUNDLE":
                        // Unlike the other branches, this passes the application context, not the
                        // activity context.
                        FileUtil.listAssetsDirectory(FenveVio.getInstance().getAppCtx(), params, cbid);
                        return;
                    case "PATCH_DIR":
                        // Both patch commands reply to cbid from HPatchzUtils; the params name the
                        // files or directory to patch.
                        HPatchzUtils.patchDir(params, cbid);
                        return;
                    case "PATCH_FILES":
                        HPatchzUtils.patchFiles(params, cbid);
                        return;
                    default:
                        // An unknown type is only logged, so Lua gets no reply for that cbid.
                        Log.d("fenvevio", "async call type " + call_type + " not found");
                        return;
                }
            }
        }, 0L);
    }

    /**
     * Resolves a version string by SDK name. The FENVEVIO name returns a fixed string compiled into
     * this class. UNITYSDK reads BuildConfig.VERSION_NAME by reflection, so this compiles without
     * that module present; if the class or field is missing, the error is logged and "" is
     * returned. Any other name asks the matching proxy adapter. A null params, an empty name, or
     * no adapter gives "".
     */
    private static String getSDKVersionName(JSONObject params) {
        // A null params gives "" here, so the method falls through to the final return "".
        String sdkName = params == null ? "" : params.optString("name");
        if (!TextUtils.isEmpty(sdkName)) {
            if ("FENVEVIO".equals(sdkName)) {
                return "2.10.69";
            }
            if (SDK_NAME_UNITY_SDK.equals(sdkName)) {
                try {
                    // get(null) reads VERSION_NAME as a static field. String.valueOf turns a null
                    // field value into the text "null", not "".
                    Object versionName = Class.forName("com.torbenix.unitysdk.BuildConfig").getField("VERSION_NAME").get(null);
                    return String.valueOf(versionName);
                } catch (ClassNotFoundException e) {
                    LogUtil.e(TAG, e.getMessage());
                    return "";
                } catch (NoSuchFieldException e2) {
                    LogUtil.e(TAG, e2.getMessage());
                    return "";
                } catch (IllegalAccessException e3) {
                    LogUtil.e(TAG, e3.getMessage());
                    return "";
                }
            }
            // The adapter is looked up by the same name string Lua sent, for example a channel
            // name registered with SDKProxy.
            SDKProxyInterface adatper = SDKProxy.getInstance().getSDKAdatper(sdkName);
            String sdkVersion = "";
            if (adatper != null) {
                sdkVersion = adatper.getSDKVersionName();
            }
            return sdkVersion;
        }
        return "";
    }

    /**
     * Builds the GET_SUPPORT_FUNCTIONS reply (sync action 79). Every value is true, so the set of
     * keys is what the reply tells Lua. A new capability shows up only after its key is added
     * here.
     */
    private static JSONObject getSupportFunctions() {
        JSONObject data = new JSONObject();
        // Boxed once and reused for every key.
        Boolean bTrue = true;
        JsonUtil.pubObject(data, "http_stop", bTrue);
        JsonUtil.pubObject(data, "make_dirs", bTrue);
        JsonUtil.pubObject(data, "http_download_range_v2", bTrue);
        JsonUtil.pubObject(data, "notification_permission", bTrue);
        JsonUtil.pubObject(data, "download_single_pool", bTrue);
        JsonUtil.pubObject(data, "open_common_setting", bTrue);
        JsonUtil.pubObject(data, "add_calendar_event", bTrue);
        JsonUtil.pubObject(data, "get_google_purchase_items", bTrue);
        JsonUtil.pubObject(data, "get_brightness", bTrue);
        JsonUtil.pubObject(data, "set_brightness", bTrue);
        JsonUtil.pubObject(data, "reset_brightness", bTrue);
        JsonUtil.pubObject(data, "vibrate", bTrue);
        JsonUtil.pubObject(data, "is_vibrate_support", bTrue);
        JsonUtil.pubObject(data, "register_shake", bTrue);
        JsonUtil.pubObject(data, "unregister_shake", bTrue);
        JsonUtil.pubObject(data, "is_shake_support", bTrue);
        JsonUtil.pubObject(data, "get_screen_refresh_rate", bTrue);
        JsonUtil.pubObject(data, "get_system_properties", bTrue);
        JsonUtil.pubObject(data, "http_batch_stop", bTrue);
        JsonUtil.pubObject(data, "support_progress_notification_native_only", bTrue);
        JsonUtil.pubObject(data, "batch_file_operation", bTrue);
        JsonUtil.pubObject(data, "file_dir_operation", bTrue);
        JsonUtil.pubObject(data, "timer_float_interval", bTrue);
        JsonUtil.pubObject(data, "support_webview_preload", bTrue);
        JsonUtil.pubObject(data, "support_file_batch_operation_base_path", bTrue);
        JsonUtil.pubObject(data, "support_multi_download_request", bTrue);
        return data;
    }

    /**
     * Fire-and-forget entry point: there is no callback id and no return value. The cases in this
     * switch run on the calling thread. Any other type goes to uiInvoke and runs on the activity's
     * UI thread, so commands that touch views belong there and not here.
     */
    public static void invoke(String call_type, String json, byte[] chunk) {
        JSONObject params;
        try {
            // When parsing fails, the command is dropped after a debug log, and nothing tells Lua
            // about it.
            params = new JSONObject(json);
        } catch (JSONException e) {
            Log.d("fenvevio", "invoke json error " + json);
            return;
        }
        // Logged only after parsing succeeds, so a call type that failed above never shows here.
        LogUtil.d(TAG, "invoke received, call_type:" + call_type);
        switch (call_type) {
            case "HTTP_UPDATE_CONFIG":
                EjoyHttp.updateConfig(params);
                return;
            case "KEYSTORE_DELETE":
                EjoyUtils.deleteKey(params, chunk);
                return;
            case "KEYSTORE_SET":
                EjoyUtils.setKey(params, chunk);
                return;
            case "GOTO_APPLICATION_SETTINGS":
                EjoyPermissionHelper.gotoAppSettings(FenveVio.getInstance().getCtx());
                return;
            case "LUA_ADAPTER_OUTPUT":
                // A missing "message" key gives "", because org.json's optString returns an empty
                // string for absent keys.
                String message = params.optString("message");
                SDKCall.getIntance().onLuaAdapterOutput(message);
                return;
            case "OPEN_LOG":
                EjoyLog.openLog(params);
                return;
            case "KEYSTORE_CLEAR":
                EjoyUtils.clearData(params, chunk);
                return;
            case "LOG_PARAMS":
                LogUtil.i("[fenvevio lua] log params: " + params.toString());
                return;
            case "UPDATE_BADGE_CONFIG":
                // The badge manager gets the raw json string, not params. The string has already
                // parsed without error above, so only valid JSON reaches it.
                BadgeManager.instance().refreshTree(json);
                return;
            default:
                // The parsed params are passed on, so uiInvoke does not parse again.
                uiInvoke(call_type, params, chunk);
                return;
        }
    }

    /**
     * Wraps a handler's result as an ASYNC_CALL callback. Lua matches it to its request by cbid;
     * chunk may be null, as in the purchase replies.
     */
    public static void onAsyncCallResponse(int cbid, JSONObject out, byte[] chunk) {
        sendEventToLua("ASYNC_CALL", cbid, out, chunk);
    }

    /**
     * msg must not be null because toString is called on it. The JSON text, not the object, goes
     * to FenveVio together with the type and id.
     */
    public static void sendEventToLua(String type, int id, JSONObject msg, byte[] chunk) {
        String s = msg.toString();
        FenveVio.getInstance().onLuaCallback(type, id, s, chunk);
    }

    /**
     * Same path as sendEventToLua with the type fixed to GPB_EVENT, for Google Play Billing
     * replies.
     */
    public static void sendGooglePlayBillingEvent(int id, JSONObject msg, byte[] chunk) {
        String s = msg.toString();
        FenveVio.getInstance().onLuaCallback("GPB_EVENT", id, s, chunk);
    }

    /**
     * Sends WebView results under WEBVIEW_EVENT, so Lua can route them apart from ASYNC_CALL
     * replies.
     */
    public static void sendWebViewEvent(int id, JSONObject msg, byte[] chunk) {
        sendEventToLua("WEBVIEW_EVENT", id, msg, chunk);
    }

    /**
     * Works in two stages: first the type string is mapped to an action number, then the number
     * picks the work to do. A new command needs a matching number in both switches. The return
     * value is info.toString(): JSON text for objects, "true" or "false" for Booleans, digits for
     * numbers, the text itself for Strings. It is null for commands with no result, for unknown
     * types and for bad JSON.
     */
    public static String sync_call(String call_type, String json, byte[] chunk) {
        // -1 marks an unknown type; it falls to the default branch of the second switch, which
        // logs and returns null.
        int action = -1;
        Object info;
        JSONObject params;
        String res;
        try {
            params = new JSONObject(json);
        } catch (JSONException e) {
            Log.d("fenvevio", "sync call json error " + json);
            // Unlike the async and invoke paths, a parse failure here gives the caller null, which
            // is the same reply as a command with no result.
            return null;
        }
        switch (call_type) {
            case "FLOATER":
                action = 0;
                break;
            case "SYSINFO_DEVICE_ANDROID_ID":
                action = 1;
                break;
            case "SYSINFO_DEVICE_ID":
                action = 2;
                break;
            case "GET_UTDID":
                action = 3;
                break;
            case "GET_OAID":
                action = 4;
                break;
            case "GET_UUID":
                action = 5;
                break;
            case "UNISDK_SYNC_CALL":
                action = 6;
                break;
            case "SYSINFO_BATTERY":
                action = 7;
                break;
            case "SYSINFO_LAUNCH_BATTERY":
                action = 8;
                break;
            case "SYSINFO_NETWORK_TYPE":
                action = 9;
                break;
            case "SYSINFO_NETWORK_TYPE_NAME":
                action = 10;
                break;
            case "SYSINFO_NETWORK_CURRENT_STATE":
                action = 11;
                break;
            case "SYSINFO_NETWORK_MONITOR_START":
                action = 12;
                break;
            case "SYSINFO_NETWORK_MONITOR_STOP":
                action = 13;
                break;
            case "SYSINFO_SCREEN":
                action = 14;
                break;
            case "SYSINFO_CPU_START_MONITOR":
                action = 15;
                break;
            case "SYSINFO_CPU_STOP_MONITOR":
                action = 16;
                break;
            case "SYSINFO_CPU_MONITOR_ENABLE":
                action = 17;
                break;
            case "SYSINFO_MEMORY":
                action = 18;
                break;
            case "SYSINFO_STORAGE":
                action = 19;
                break;
            case "GET_STORAGE_INFO":
                action = 20;
                break;
            case "KILL_APP":
                action = 21;
                break;
            case "SYSINFO_OPENGL":
                action = 22;
                break;
            case "SYSINFO_APP_NAME":
                action = 23;
                break;
            case "SYSINFO_APP_VERSION_CODE":
                action = 24;
                break;
            case "SYSINFO_APP_VERSION_NAME":
                action = 25;
                break;
            case "SYSINFO_OS_VERSION":
                action = 26;
                break;
            case "SYSINFO_MODEL":
                action = 27;
                break;
            case "SYSINFO_PACKAGE_NAME":
                action = 28;
                break;
            case "SYSINFO_BRAND":
                action = 29;
                break;
            case "SYSINFO_STATIC_LIST":
                action = 30;
                break;
            case "SYSINFO_WIFI_INFO":
                action = 31;
                break;
            case "SYSINFO_MOBILE_INFO":
                action = 32;
                break;
            case "SYSINFO_VPN_CONNECTED":
                action = 33;
                break;
            case "GET_SDK_INFOS":
                action = 34;
                break;
            case "KEYSTORE_GET":
                action = 35;
                break;
            case "GET_MANIFEST_META_DATA":
                action = 36;
                break;
            case "WEBVIEW_IS_OPENED":
                action = 37;
                break;
            case "UNISDK_GET_ABILITY":
                action = 38;
                break;
            case "MEDIA_RECORD_DIR":
                action = 39;
                break;
            case "GET_GOOGLE_ADVERTISING_ID":
                action = 40;
                break;
            case "GET_CUTOUT_INFO":
                action = 41;
                break;
            case "GET_LAST_OPENURL_DATA":
                action = 42;
                break;
            case "GET_SDK_VERSION_NAME":
                action = 43;
                break;
            case "ADD_LOCAL_NOTIFICATION":
                action = 44;
                break;
            case "ADD_LOCAL_PROGRESS_NOTIFICATION":
                action = 45;
                break;
            case "UPDATE_LOCAL_PROGRESS_NOTIFICATION":
                action = 46;
                break;
            case "CANCEL_NOTIFICATION":
                action = 47;
                break;
            case "SETUP_PASSIVE_MODE_PROGRESS_NOTI_PRESENTER_INFO":
                action = 48;
                break;
            case "GET_EXT_STG_DIR":
                action = 49;
                break;
            case "GET_SYS_PATHS":
                action = 50;
                break;
            case "GET_DATA_DIR":
                action = 51;
                break;
            case "HAS_PKG_INSTALLED":
                action = 52;
                break;
            case "OPEN_APP":
                action = 53;
                break;
            case "CAN_RESOLVE_ACTIVITY":
                action = 54;
                break;
            case "SUPPORT_SAVE_TO_ALBUM":
                action = 55;
                break;
            case "SUPPORT_COMPLIANCE_CHECK":
                action = 56;
                break;
            case "SUPPORT_APP_REVIEWS":
                action = 57;
                break;
            case "FILE_DELETE":
                action = 58;
                break;
            case "FILE_COPY":
                action = 59;
                break;
            case "SYSINFO_CAN_OPEN_URL":
                action = 60;
                break;
            case "MODAL_CLOSE":
                action = 61;
                break;
            case "IS_SUPPORT_HANDLING_BRIGHTNESS":
                action = 62;
                break;
            case "IS_SUPPORT_HANDLING_VIBRATE":
                action = 63;
                break;
            case "IS_SUPPORT_HANDLING_FILE_CACHE":
                action = 64;
                break;
            case "IS_SUPPORT_HARDWARE_INFO":
                action = 65;
                break;
            case "OPEN_PERMISSION_SETTING":
                action = 66;
                break;
            case "OPEN_PERMISSION_COMMON_SETTING":
                action = 67;
                break;
            case "GET_REQUESTED_PERMISSIONS":
                action = 68;
                break;
            case "COPY_CLIPBOARD":
                action = 69;
                break;
            case "GET_LUA_RES_LOCATION":
                action = 70;
                break;
            case "SYSINFO_LAUNCH_TIME":
                action = 71;
                break;
            case "UPATE_CUTOUT_INFO":
                action = 72;
                break;
            case "SYSINFO_AUDIO_MUTE_INFO":
                action = 73;
                break;
            case "START_LISTEN_AUDIO_MUTE_INFO":
                action = 74;
                break;
            case "STOP_LISTEN_AUDIO_MUTE_INFO":
                action = 75;
                break;
            case "IS_AUDIO_MUTE_LISTEN_OPEN":
                action = 76;
                break;
            case "FLUSH_LOG":
                action = 77;
                break;
            case "SCROLL_LOG_FILE":
                action = 78;
                break;
            case "GET_SUPPORT_FUNCTIONS":
                action = 79;
                break;
            case "MAKE_DIRS":
                action = 80;
                break;
            case "GET_FILE_MD5":
                action = 81;
                break;
            case "SET_SIMULATOR_FLAG":
                action = 82;
                break;
            case "IS_SIMULATOR_BY_C_NATIVE":
                action = 83;
                break;
            case "IS_FENVEVIO_DEBUGABLE":
                action = 84;
                break;
            case "WEBVIEW_OPERATOR":
                action = 85;
                break;
            case "IS_SENSOR_SHAKE_SUPPORT":
                action = 86;
                break;
            case "ACT_SENSOR_SET_THRESHOLD":
                action = 87;
                break;
            case "ACT_SENSOR_SHAKE_REGISTER":
                action = 88;
                break;
            case "ACT_SENSOR_SHAKE_UNREGISTER":
                action = 89;
                break;
            case "SUPPORT_VIBRATE":
                action = 90;
                break;
            case "VIBRATE":
                action = 91;
                break;
            case "GET_BRIGHTNESS":
                action = 92;
                break;
            case "SET_BRIGHTNESS":
                action = 93;
                break;
            case "RESET_BRIGHTNESS":
                action = 94;
                break;
            case "GET_SYSTEM_PROPERTIES":
                action = 95;
                break;
            case "FILE_IS_DIRECTORY":
                action = 96;
                break;
            default:
                break;
        }
        // Only FILE_DELETE uses this; it stays false when the path is empty.
        boolean status = false;
        switch (action) {
            case 0:
                info = FloatBrowserOpener.operate(params, chunk);
                break;
            case 1:
                info = EjoySysinfo.getDeviceWithAndroidId(params, chunk);
                break;
            case 2:
                info = EjoySysinfo.deviceId();
                break;
            case 3:
                // Plain values are wrapped by toResultJson, so GET_UTDID replies {"value":...} and
                // not the bare text.
                info = toResultJson(EjoySysinfo.getUtdid());
                break;
            case 4:
                info = toResultJson(EjoySysinfo.getOAID());
                break;
            case 5:
                info = toResultJson(EjoySysinfo.getUuid());
                break;
            case 6:
                Log.d("UNISDK_SYNC_CALL", json);
                info = unisdkSyncCall(params, chunk);
                break;
            case 7:
                info = EjoySysinfo.getBattery();
                break;
            case 8:
                // Reads the battery snapshot FenveVio keeps in its launchBatteryInfo field and
                // converts it to JSON.
                info = FenveVio.getInstance().launchBatteryInfo.convertJsonObj();
                break;
            case 9:
                info = EjoySysinfo.getNetworkType();
                break;
            case 10:
                info = EjoySysinfo.getNetworkTypeName();
                break;
            case 11:
                // With no state available the reply is "0", the text of the Integer; otherwise it
                // is the text of the network status value.
                EjoyNetworkInfo state = FenveVio.getInstance().getNetworkCurrentState();
                if (state != null) {
                    info = state.getNetStatus().getValue();
                } else {
                    info = 0;
                }
                break;
            case 12:
                // Start and stop commands set info to null, so the caller gets null and not a
                // status.
                FenveVio.getInstance().networkMonitorStart();
                info = null;
                break;
            case 13:
                FenveVio.getInstance().networkMonitorStop();
                info = null;
                break;
            case 14:
                info = EjoySysinfo.getScreen(params, chunk);
                break;
            case 15:
                EjoyDeviceInfo.getInstance().startCpuMonitor();
                info = null;
                break;
            case 16:
                EjoyDeviceInfo.getInstance().stopCpuMonitor();
                info = null;
                break;
            case 17:
                info = EjoyDeviceInfo.getInstance().getMonitorEnable();
                break;
            case 18:
                info = EjoySysinfo.getMemory(FenveVio.getInstance().getCtx());
                break;
            case 19:
                info = EjoySysinfo.getStorage(FenveVio.getInstance().getCtx());
                break;
            case 20:
                info = EjoySysinfo.getStorageInfo(FenveVio.getInstance().getCtx());
                break;
            case 21:
                // Ends the app's own process. If control comes back from killProcess, the caller
                // sees "" and not null.
                Process.killProcess(Process.myPid());
                return "";
            case 22:
                info = EjoySysinfo.getOpenGLInfo(params, chunk);
                break;
            case 23:
                info = EjoySysinfo.getAppName();
                break;
            case 24:
                info = EjoySysinfo.getAppVersionCode();
                break;
            case 25:
                info = EjoySysinfo.getAppVersionName();
                break;
            case 26:
                info = EjoySysinfo.getOSVersion();
                break;
            case 27:
                info = EjoySysinfo.getModel();
                break;
            case 28:
                info = EjoySysinfo.getPackageName();
                break;
            case 29:
                info = EjoySysinfo.getBrand();
                break;
            case 30:
                info = EjoySysinfo.getDeviceStaticInfo();
                break;
            case 31:
                info = EjoySysinfo.getWifiInfo();
                break;
            case 32:
                info = EjoySysinfo.getMobileInfo();
                break;
            case 33:
                info = EjoySysinfo.isVPNConnected();
                break;
            case 34:
                info = SDKProxy.getInstance().getSDKInfos();
                break;
            case 35:
                info = EjoyUtils.getKey(params, chunk);
                break;
            case 36:
                info = EjoyUtils.getMetaData(params);
                break;
            case 37:
                info = EjoyWebView.isOpened(params, chunk);
                break;
            case 38:
                info = unisdkAbility(params, chunk);
                break;
            case 39:
                Log.d("MEDIA_RECORD_DIR", json);
                info = EJoyMedia.get_record_dir();
                break;
            case 40:
                info = toResultJson(EjoySysinfo.getGoogleAdvertisingId());
                break;
            case 41:
                info = toResultJson(EjoySysinfo.getCutoutInfo());
                break;
            case 42:
                info = toResultJson(FenveVio.getInstance().getLastOpenUrlData());
                break;
            case 43:
                info = toResultJson(getSDKVersionName(params));
                break;
            case 44:
                info = LocalNotificationManager.addLocalNotification(FenveVio.getInstance().getCtx(), params);
                break;
            case 45:
                info = LocalNotificationManager.addOrUpdateProgressBarNotification(FenveVio.getInstance().getCtx(), params);
                break;
            case 46:
                info = LocalNotificationManager.postUpdateProgressBarNotification(params);
                break;
            case 47:
                info = LocalNotificationManager.cancelNotification(FenveVio.getInstance().getCtx(), params);
                break;
            case 48:
                info = LocalNotificationManager.setupPassiveModeNotificationPresenterInfo(FenveVio.getInstance().getCtx(), params);
                break;
            case 49:
                Log.d("GET_EXT_STG_DIR", json);
                info = EjoyUtils.get_ext_stg_dir(FenveVio.getInstance().getCtx());
                break;
            case 50:
                Log.d("GET_SYS_PATHS", json);
                info = EjoyUtils.get_sys_paths(FenveVio.getInstance().getCtx());
                break;
            case 51:
                info = EjoyUtils.getDataPath(FenveVio.getInstance().getCtx());
                break;
            case 52:
                info = EjoySysinfo.hasPkgInstalled(FenveVio.getInstance().getCtx(), params.optString("pkgName"));
                break;
            case 53:
                info = EjoySysinfo.openApp(FenveVio.getInstance().getCtx(), params.optString("pkgName"));
                break;
            case 54:
                info = EjoySysinfo.canResolveActivity(FenveVio.getInstance().getCtx(), params);
                break;
            case 55:
            // Both commands answer with an empty object, so the reply text is "{}".
            case 56:
                info = new JSONObject();
                break;
            case 57:
                info = EjoyUtils.isSupportedAppReviews();
                break;
            case 58:
                // A missing path gives "" and only a warning; the reply is then {"succ":false}. A
                // directory is removed through removeDir, and anything else through removeFile.
                String path = params.optString("path", "");
                if (TextUtils.isEmpty(path)) {
                    LogUtil.w(TAG, "remove failed path is nil");
                } else {
                    File file = new File(path);
                    ResultInfo removeRes = file.isDirectory() ? FileUtil.removeDir(file) : FileUtil.removeFile(file);
                    status = removeRes.succ;
                }
                JSONObject removeOut = new JSONObject();
                JsonUtil.pubObject(removeOut, "succ", status);
                info = removeOut;
                break;
            case 59:
                // Missing paths default to "" and overwriting defaults to false. The reply copies
                // succ, code and msg from the ResultInfo, for example
                // {"succ":true,"code":...,"msg":...}.
                String src_path = params.optString("src_path", "");
                String dst_path = params.optString("dst_path", "");
                boolean need_override = params.optBoolean("need_override", false);
                ResultInfo copyRes = FileUtil.copyFileOrDir(src_path, dst_path, need_override);
                JSONObject copyOut = new JSONObject();
                JsonUtil.pubObject(copyOut, "succ", copyRes.succ);
                JsonUtil.pubObject(copyOut, "code", copyRes.code);
                JsonUtil.pubObject(copyOut, "msg", copyRes.msg);
                info = copyOut;
                break;
            case 60:
                info = EjoySysinfo.canOpenUrl(params);
                break;
            case 61:
                EjoyModal.close();
                info = null;
                break;
            case 62:
            case 63:
            case 64:
            case 65:
                // Actions 62 to 65 always reply {"value":true}, whatever params hold.
                info = toResultJson(true);
                break;
            case 66:
                info = toResultJson(GrantManager.gotoPermissionSetting(FenveVio.getInstance().getCtx(), params));
                break;
            case 67:
                info = toResultJson(GrantManager.gotoCommonPermissionSettings(FenveVio.getInstance().getCtx()));
                break;
            case 68:
                // The array must not be null for Arrays.asList to wrap it. Two entries "a" and "b"
                // give {"value":["a","b"]}, in array order.
                String[] permissions = EjoyUtils.getRequestedPermissions();
                JSONArray permissionList = new JSONArray(Arrays.asList(permissions));
                info = toResultJson(permissionList);
                break;
            case 69:
                info = EjoyUtils.copyToClipboard(params);
                break;
            case 70:
                info = EjoyRes.getLuaResLocation();
                break;
            case 71:
                info = FenveVio.getInstance().launchTime;
                break;
            case 72:
                EjoySysinfo.setManualCutoutInfo(params);
                info = null;
                break;
            case 73:
                info = AudioMuteManager.getInstance().getMuteInfo();
                break;
            case 74:
                AudioMuteManager.getInstance().startListen();
                info = null;
                break;
            case 75:
                AudioMuteManager.getInstance().stopListen();
                info = null;
                break;
            case 76:
                info = AudioMuteManager.getInstance().isListenOpen();
                break;
            case 77:
                EjoyLog.flush();
                info = null;
                break;
            case 78:
                EjoyLog.scrollFileName();
                info = null;
                break;
            case 79:
                info = getSupportFunctions();
                break;
            case 80:
                info = EjoyUtils.makeDir(params);
                break;
            case 81:
                // A missing path becomes new File(""), and the hash result of FileUtil.md5 is
                // wrapped as {"value":...}.
                String md5 = FileUtil.md5(new File(params.optString("path")));
                info = toResultJson(md5);
                break;
            case 82:
                SimulatorUtil.setSimulatorFlagByLua(params);
                info = null;
                break;
            case 83:
                info = SimulatorUtil.isSimulatorByCNative();
                break;
            case 84:
                // Reads EjoyLog's static flag directly, so the reply is "true" or "false".
                info = EjoyLog.fenvevioDebuggable;
                break;
            case 85:
                info = EjoyWebView.operator(params);
                break;
            case 86:
                info = EjoyShakeManager.getInstance().checkSupportShake(FenveVio.getInstance().getCtx());
                break;
            case 87:
                EjoyShakeManager.getInstance().setTimeThreshold(params);
                info = null;
                break;
            case 88:
                EjoyShakeManager.getInstance().startMotionShake(FenveVio.getInstance().getCtx(), params);
                info = null;
                break;
            case 89:
                EjoyShakeManager.getInstance().stopMotionShake();
                info = null;
                break;
            case 90:
                info = EjoyVibratorManager.getInstance().support();
                break;
            case 91:
                EjoyVibratorManager.getInstance().vibrate(params);
                info = null;
                break;
            case 92:
                info = EjoySysinfo.getAppBrightness(FenveVio.getInstance().getCtx());
                break;
            case 93:
                EjoySysinfo.setAppBrightness(FenveVio.getInstance().getCtx(), params);
                info = null;
                break;
            case 94:
                EjoySysinfo.resetBrightness(FenveVio.getInstance().getCtx());
                info = null;
                break;
            case 95:
                info = EjoySysinfo.getSystemProperties(params);
                break;
            case 96:
                info = FileUtil.isDirectory(params);
                break;
            default:
                info = null;
                Log.d("fenvevio", "sync call type " + call_type + " not found");
                break;
        }
        // A null info covers both commands that return nothing and unknown types, so Lua cannot
        // tell these two apart by the reply.
        if (info != null) {
            res = info.toString();
        } else {
            res = null;
        }
        return res;
    }

    /**
     * Hands Lua whatever FenveVio.pollAction returns.
     */
    public static FenveVio.LuaCallbackAction tick() {
        return FenveVio.getInstance().pollAction();
    }

    /**
     * Wraps any value under "value", for example "abc" gives {"value":"abc"}. org.json's put
     * removes the key for a null value, so null gives "{}". If put throws, for example for a
     * non-finite double, the trace is printed and the object comes back without the key.
     */
    private static JSONObject toResultJson(Object value) {
        JSONObject out = new JSONObject();
        try {
            out.put("value", value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return out;
    }

    /**
     * Runs the command through the current context's runOnUiThread, which needs an Activity.
     * Activity.runOnUiThread runs the Runnable at once when called on the UI thread, and posts it
     * otherwise. params and chunk are final so the Runnable can capture them.
     */
    private static void uiInvoke(final String call_type, final JSONObject params, final byte[] chunk) {
        Runnable cmd = new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                // params can be null here only if a caller other than invoke passes null, so the
                // log line checks before calling toString.
                LogUtil.d(LuaCall.TAG, "uiInvoke received, call_type:" + call_type + " params:" + (params != null ? params.toString() : ""));
                switch (call_type) {
                    case "WEBVIEW_OPEN":
                        EjoyWebView.open(params, chunk);
                        return;
                    case "WEBVIEW_CLOSE":
                        EjoyWebView.close(params, chunk);
                        return;
                    case "WEBVIEW_REMOVE_CACHE":
                        EjoyWebView.removeCache(params, chunk);
                        return;
                    case "TOAST_OPEN":
                        EjoyToast.open(params, chunk);
                        return;
                    case "LOADING_SHOW":
                        EjoyLoading.show(params);
                        return;
                    case "LOADING_DISMISS":
                        EjoyLoading.dismiss();
                        return;
                    case "SYSINFO_OPEN_URL":
                        EjoySysinfo.openUrl(params, chunk);
                        return;
                    case "UNISDK_INIT":
                        // The UNISDK_* commands below read "channel" and the other keys from
                        // params inside the unisdk helpers, each of which handles its own missing
                        // keys.
                        LuaCall.unisdkInit(params, chunk);
                        return;
                    case "UNISDK_LOGIN":
                        LuaCall.unisdkLogin(params, chunk);
                        return;
                    case "UNISDK_LOGOUT":
                        LuaCall.unisdkLogout(params, chunk);
                        return;
                    case "UNISDK_PAY":
                        LuaCall.unisdkPay(params, chunk);
                        return;
                    case "UNISDK_SET_PLAYER_INFO":
                        LuaCall.unisdkSetPlayerInfo(params, chunk);
                        return;
                    case "UNISDK_CAST":
                        LuaCall.unisdkCast(params, chunk);
                        return;
                    case "UNISDK_EXIT":
                        LuaCall.unisdkExit(params, chunk);
                        return;
                    case "REMOVE_LOCAL_NOTIFICATION":
                        LocalNotificationManager.removeLocalNotification(FenveVio.getInstance().getCtx(), params);
                        return;
                    case "STOP_FOREGROUND_SERVICE":
                        LocalNotificationManager.stopForeground(FenveVio.getInstance().getCtx(), params);
                        return;
                    case "LOCAL_NOTIFICATION_INIT":
                        LocalNotificationManager.onLuaInitFinish();
                        return;
                    case "SHOW_QRCODE":
                        QRCodeUtil.showQRCode(params);
                        return;
                    case "WEBVIEW_CALLBACK_JS":
                        WebViewChannel.instance().callbackJS(params);
                        return;
                    case "WEBVIEW_CALL_JS":
                        EjoyWebView.callJS(params);
                        return;
                    case "SEND_BROADCAST":
                        BroadcastManager.getInstance().sendBroadcast(params);
                        return;
                    case "WEBVIEW_OPERATOR":
                        // WEBVIEW_OPERATOR is also a sync_call command, which calls
                        // EjoyWebView.operator and returns its result; this invoke path calls
                        // invokeOperator and returns nothing.
                        EjoyWebView.invokeOperator(params);
                        return;
                    default:
                        // Unknown types are only logged, on the UI thread.
                        Log.d("fenvevio", "invoke type " + call_type + "not found");
                        return;
                }
            }
        };
        FenveVio.getInstance().getCtx().runOnUiThread(cmd);
    }

    /**
     * Lists the SDK names SDKProxy reports for one ability, for example two names give
     * {"sdks":["x","y"]}. A null list gives {"sdks":[]}. A missing "ability" key throws inside the
     * try, so the reply is "{}" with no "sdks" key.
     */
    private static JSONObject unisdkAbility(JSONObject params, byte[] chunk) {
        JSONObject result = new JSONObject();
        try {
            String ability = params.getString("ability");
            ArrayList<String> sdks = SDKProxy.getInstance().getSDKByAbility(ability);
            JSONArray array = new JSONArray();
            if (sdks != null) {
                Iterator<String> it = sdks.iterator();
                while (it.hasNext()) {
                    String sdk = it.next();
                    array.put(sdk);
                }
            }
            result.put("sdks", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Removes the routing keys "channel" and "type" so only the payload JSON goes to the SDK.
     * params was parsed for this one call in async_call. If either key is missing, the
     * JSONException is swallowed and no reply is ever sent for cbid.
     */
    private static void unisdkAsyncCall(int cbid, JSONObject params, byte[] chunk) {
        try {
            String channel = params.getString("channel");
            String type = params.getString("type");
            params.remove("channel");
            params.remove("type");
            // cbid is passed on so the SDK's reply can reach Lua as an ASYNC_CALL with the same
            // id.
            SDKProxy.getInstance().jsonAsyncCall(channel, type, cbid, params.toString(), chunk);
        } catch (JSONException e) {
        }
    }

    /**
     * Same key removal as unisdkAsyncCall but with no callback id. A missing key drops the command
     * without logging.
     */
    private static void unisdkCast(JSONObject params, byte[] chunk) {
        try {
            String channel = params.getString("channel");
            String type = params.getString("type");
            params.remove("channel");
            params.remove("type");
            SDKProxy.getInstance().jsonCast(channel, type, params.toString(), chunk);
        } catch (JSONException e) {
        }
    }

    /**
     * Only "channel" is read; chunk and the other keys are ignored.
     */
    private static void unisdkExit(JSONObject params, byte[] chunk) {
        try {
            String channel = params.getString("channel");
            FenveVio.getInstance().exit(channel);
        } catch (JSONException e) {
        }
    }

    /**
     * A null params, a missing "params" key, or a non-object value all give initUnisdk(null),
     * because optJSONObject returns null in those cases.
     */
    private static void unisdkInit(JSONObject params, byte[] chunk) {
        JSONObject unisdkParams = null;
        if (params != null) {
            unisdkParams = params.optJSONObject("params");
        }
        FenveVio.getInstance().initUnisdk(unisdkParams);
    }

    /**
     * Both "channel" and an object under "params" are required; without them the stack trace is
     * printed and no login starts.
     */
    private static void unisdkLogin(JSONObject params, byte[] chunk) {
        try {
            String channel = params.getString("channel");
            JSONObject unisdkParams = params.getJSONObject("params");
            FenveVio.getInstance().login(channel, unisdkParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static void unisdkLogout(JSONObject params, byte[] chunk) {
        try {
            String channel = params.getString("channel");
            FenveVio.getInstance().logout(channel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs "channel", "orderId" and an object under "params"; if any is missing, the trace is
     * printed and no payment is sent.
     */
    private static void unisdkPay(JSONObject params, byte[] chunk) {
        try {
            String channel = params.getString("channel");
            String orderId = params.getString("orderId");
            JSONObject unisdkParams = params.getJSONObject("params");
            FenveVio.getInstance().pay(channel, orderId, unisdkParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike cast and async calls, "type" is passed as its own argument and the nested "params"
     * object is sent. A missing key drops the call without logging.
     */
    private static void unisdkSetPlayerInfo(JSONObject params, byte[] chunk) {
        try {
            String channel = params.getString("channel");
            String type = params.getString("type");
            JSONObject unisdkParams = params.getJSONObject("params");
            FenveVio.getInstance().setPlayerInfo(channel, type, unisdkParams);
        } catch (JSONException e) {
        }
    }

    /**
     * Returns the SDK's reply parsed as JSON. Missing routing keys, a null reply, or reply text
     * that is not a JSON object all give null, which sync_call returns as null.
     */
    private static JSONObject unisdkSyncCall(JSONObject params, byte[] chunk) {
        try {
            String channel = params.getString("channel");
            String type = params.getString("type");
            // Removing the routing keys leaves only the payload in the JSON string given to the
            // adapter.
            params.remove("channel");
            params.remove("type");
            String ret = SDKProxy.getInstance().jsonSyncCall(channel, type, params.toString(), chunk);
            if (ret != null) {
                return new JSONObject(ret);
            }
        } catch (JSONException e) {
        }
        return null;
    }

    /**
     * Sends the message under LUA_CALL_EVENT with id 2, the same value as the base64 constant, and
     * no chunk. The text is passed on as is, with no decoding.
     */
    public void dispatchLuaMessage(String base64EncodedMessage) {
        FenveVio.getInstance().onLuaCallback(LUA_EVENT, 2, base64EncodedMessage, null);
    }

    @Override // com.torbenix.fenvevio.Call
    void init(Context ctx) {
        // Maps event names from the unified SDK to the numeric ids Lua receives with UNISDK_EVENT.
        this.unisdkEvents = new HashMap();
        this.unisdkEvents.put("init", UNISDK_EVENT_INIT);
        this.unisdkEvents.put("login", UNISDK_EVENT_LOGIN);
        this.unisdkEvents.put("logout", UNISDK_EVENT_LOGOUT);
        this.unisdkEvents.put("pay", UNISDK_EVENT_PAY);
        this.unisdkEvents.put("exit", UNISDK_EVENT_EXIT);
        this.unisdkEvents.put("event", UNISDK_EVENT_EVENT);
        this.unisdkEvents.put("switch", UNISDK_EVENT_SWITCH);
    }

    /**
     * Left empty: unified-SDK replies reach Lua through onUnisdkAsyncCallback and onUnisdkEvent
     * instead.
     */
    @Override // com.torbenix.fenvevio.Call
    void onAsyncCallback(String channel, String type, String betaTag, JSONObject params, byte[] chunk) {
    }

    @Override // com.torbenix.fenvevio.Call
    void onEvent(String channel, String type, JSONObject params, byte[] chunk) {
    }

    /**
     * Calls the base handling first, then also sends the same text to JavaScript if setHandler has
     * stored a handler.
     */
    @Override // com.torbenix.fenvevio.Call
    void onLuaAdapterOutput(String msg) {
        super.onLuaAdapterOutput(msg);
        JSHandler jSHandler = this.handler;
        if (jSHandler != null) {
            jSHandler.sendToJS(msg);
        }
    }

    /**
     * callbackId must be decimal integer text, for example "42" becomes id 42; other text makes
     * Integer.valueOf throw NumberFormatException. The JSONObject goes to onLuaCallback as an
     * object, not as text as in sendEventToLua.
     */
    @Override // com.torbenix.fenvevio.Call
    void onUnisdkAsyncCallback(String channel, String type, String callbackId, JSONObject out, byte[] chunk) {
        int id = Integer.valueOf(callbackId).intValue();
        FenveVio.getInstance().onLuaCallback("ASYNC_CALL", id, out, chunk);
    }

    /**
     * The type must be one of the seven names stored by init. For example "pay" maps to id 3 and
     * "switch" to 7. An unknown name makes get return null, and intValue then throws
     * NullPointerException. out must not be null because the log line calls toString on it.
     */
    @Override // com.torbenix.fenvevio.Call
    void onUnisdkEvent(String channel, String type, JSONObject out, byte[] chunk) {
        LogUtil.i("LuaCall onUnisdkEvent channel: " + channel + " ,type: " + type + ", params: " + out.toString());
        int id = this.unisdkEvents.get(type).intValue();
        FenveVio.getInstance().onLuaCallback(UNISDK_EVENT, id, out, chunk);
    }

    /**
     * Stores the JavaScript sink for onLuaAdapterOutput; passing null stops forwarding.
     */
    public void setHandler(JSHandler handler) {
        this.handler = handler;
    }
}
