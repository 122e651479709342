/*
 * Bridges a game's script layer to the crash-reporting implementation held by the CrashSdkImpl
 * singleton. On vendor init it sets up that singleton with the activity and config, installs its
 * crash handler on the main thread and in UIHandler, then registers itself with EjoyCrash so that
 * script errors arrive through onReceiveError. Later commands arrive through jsonCast as a call
 * type plus a JSON string. Each command is parsed, dispatched to a small helper that reads named
 * fields with optString, and forwarded to the singleton. Activity start and stop are forwarded as
 * update calls, and vendor exit is forwarded as exit.
 */
package com.torbenix.unisdk.crashsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.torbenix.fenvevio.EjoyCrash;
import com.torbenix.fenvevio.utils.LogUtil;
import com.torbenix.unisdk.InitListener;
import com.torbenix.unisdk.SDKDelegate;
import com.torbenix.unisdk.SDKProxyBase;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * UniSDK adapter for the Crash SDK.
 */
public class VendorSDK extends SDKProxyBase implements EjoyCrash.OnReceiveErrorListener {
    /**
     * Call types accepted by jsonCast; any other string only logs a warning.
     */
    private static final String CAST_INIT_CRASH_SDK = "CAST_INIT_CRASH_SDK";
    private static final String CAST_CRASH_SDK_UPDATE_DATA = "CAST_CRASH_SDK_UPDATE_DATA";
    private static final String CAST_CREATE_CUSTOM_LOG = "CAST_CREATE_CUSTOM_LOG";
    private static final String CAST_ADD_HEADER_INFO = "CAST_ADD_HEADER_INFO";
    private static final String CAST_ADD_CACHED_INFO = "CAST_ADD_CACHED_INFO";

    private static final String CONFIG_KEY_GAME_ID = "game_id";
    private static final String CONFIG_KEY_PUBLISH_AREA = "publish_area";
    private static final String CONFIG_KEY_CHANNEL_ID = "channel_id";
    private static final String AREA_TW = "tw";

    private static final String CRASH_BLOCK_KEY_PLUGINS = "sdk_plugin";

    private static final String LUA_PARAM_KEY_UID = "uid";

    /**
     * Field names read for CAST_CREATE_CUSTOM_LOG; a missing field reaches createCustomLogFile as
     * an empty string because every read uses optString.
     */
    private static final String LUA_PARAM_KEY_STACK_TRACE = "stackTrace";
    private static final String LUA_PARAM_KEY_STACK_HASH = "stackHash";
    private static final String LUA_PARAM_KEY_LOG_TYPE = "logType";
    private static final String LUA_PARAM_KEY_EXTRA = "extra";
    private static final String LUA_PARAM_KEY_LOG_LEVEL = "logLevel";
    private static final String LUA_PARAM_KEY_ERR_MSG = "errMsg";

    /**
     * Field names shared by CAST_ADD_HEADER_INFO and CAST_ADD_CACHED_INFO.
     */
    private static final String LUA_PARAM_KEY_KEY = "key";
    private static final String LUA_PARAM_KEY_VALUE = "value";

    /**
     * Static, so it is shared across instances; it is filled by the first successful
     * loadJSONFromAsset call and reused after that.
     */
    private static JSONObject sConfigJsonObj = null;

    private static final String vendor_name = "CRASH_SDK";
    private static final String TAG = vendor_name;

    @Override
    protected void vendorInit(Activity activity, JSONObject config, InitListener initListener, SDKDelegate delegate) {
        // The singleton is set up before the listener is registered, so any error routed to
        // onReceiveError after registration reaches an already initialized CrashSdkImpl.
        doInit(activity, config);

        //register exception script error listener
        EjoyCrash.registerErrorListener(this);
        // Reported once init and listener registration have returned; nothing in this method
        // signals failure.
        onVendorInitSuccess();
    }

    private void doInit(Activity activity, JSONObject config) {
        //init with activity
        CrashSdkImpl.getInstance().init(activity, config);

        // The same singleton also serves as the ICrashHandler, so the main looper's thread and
        // UIHandler both refer to one handler.
        ICrashHandler handler = CrashSdkImpl.getInstance();
        // make sure the main thread has the crash handler
        handler.ensureCrashHandler(Looper.getMainLooper().getThread());
        UIHandler.setCrashHandler(handler);
    }

    @Override
    protected void vendorExit(Activity activity) {
        CrashSdkImpl.getInstance().exit();
    }

    @Override
    @SuppressWarnings("unused")
    public void jsonCast(String callType, String json, byte[] data) {
        // Parsing happens before dispatch, so every helper receives a non-null object; malformed
        // JSON becomes an empty object, and the helper then reads empty strings for all fields.
        JSONObject jsObj = toJSONObj(json);
        LogUtil.i(TAG, "jsonCast callType=" + callType);
        // A null callType would throw NullPointerException from the string switch; an unknown
        // value falls through to default.
        switch (callType) {
            case CAST_INIT_CRASH_SDK:
                initWithConfig(jsObj);
                break;
            case CAST_CREATE_CUSTOM_LOG:
                createCustomLog(jsObj);
                break;
            case CAST_CRASH_SDK_UPDATE_DATA:
                refreshUserData(jsObj);
                break;
            case CAST_ADD_HEADER_INFO:
                addHeaderInfo(jsObj);
                break;
            case CAST_ADD_CACHED_INFO:
                addCacheInfo(jsObj);
                break;
            default:
                LogUtil.w(TAG, "jsonCast Invalid callType=" + callType);
                break;
        }
    }

    /**
     * Never returns null; on a JSONException the stack trace is printed and an empty JSONObject is
     * returned instead.
     */
    private JSONObject toJSONObj(String json) {
        JSONObject obj = null;
        try {
            obj = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (obj == null) {
            obj = new JSONObject();
        }
        return obj;
    }

    /**
     * Init the Crash SDK with the given configuration
     *
     */
    private void initWithConfig(JSONObject sdkConfig) {
        // The value under channel_id is passed as the first refreshData argument, with an empty
        // string as the second.
        String gameCode = sdkConfig.optString(CONFIG_KEY_CHANNEL_ID);

        // refresh essential param once crash environment init
        CrashSdkImpl.getInstance().refreshData(gameCode, "");
        // add sdk:plugins info
        CrashSdkImpl.getInstance().addCrashStackBlock(CRASH_BLOCK_KEY_PLUGINS, getAllPluginsString());
    }

    /**
     * 用于刷新用户所属信息
     *
     */
    private void refreshUserData(JSONObject sdkUser) {
        // A missing uid is forwarded as an empty string rather than skipped.
        String uid = sdkUser.optString(LUA_PARAM_KEY_UID);
        CrashSdkImpl.getInstance().updateUserData(uid);
    }

    private void createCustomLog(JSONObject jsonObject) {
        String stackTrace = jsonObject.optString(LUA_PARAM_KEY_STACK_TRACE);
        String logType = jsonObject.optString(LUA_PARAM_KEY_LOG_TYPE);
        String logLevel = jsonObject.optString(LUA_PARAM_KEY_LOG_LEVEL);
        String errMsg = jsonObject.optString(LUA_PARAM_KEY_ERR_MSG);
        String stackHash = jsonObject.optString(LUA_PARAM_KEY_STACK_HASH);
        String extra = jsonObject.optString(LUA_PARAM_KEY_EXTRA);
        // Arguments are reordered to match createCustomLogFile: stack trace, message, level, hash,
        // type, extra.
        CrashSdkImpl.getInstance().createCustomLogFile(stackTrace, errMsg, logLevel, stackHash, logType, extra);
    }

    private void addHeaderInfo(JSONObject jsonObject) {
        String key = jsonObject.optString(LUA_PARAM_KEY_KEY);
        String value = jsonObject.optString(LUA_PARAM_KEY_VALUE);

        // Both fields must be non-empty; for example {"key":"a"} gives value "", and the call is
        // dropped with a warning.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            LogUtil.w(TAG, "CrashSDK addHeaderInfo, key or value is empty string, ignored!");
            return;
        }
        CrashSdkImpl.getInstance().addHeaderInfo(key, value);
    }

    private void addCacheInfo(JSONObject jsonObject) {
        String key = jsonObject.optString(LUA_PARAM_KEY_KEY);
        String value = jsonObject.optString(LUA_PARAM_KEY_VALUE);

        // Applies the same empty-field rule as addHeaderInfo before calling addCacheInfo.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            LogUtil.w(TAG, "CrashSDK addCacheInfo, key or value is empty string, ignored!");
            return;
        }
        CrashSdkImpl.getInstance().addCacheInfo(key, value);
    }

    /* #########################################################
                    Override from OnReceiveErrorListener
       ######################################################### */

    @SuppressWarnings({"unused", "StringBufferMayBeStringBuilder"})
    @Override
    public void onReceiveError(String logType, String stackTrace, String extra) {
        //只有lua和csharp 需要处理异常
        LogUtil.e(TAG, "receive script crash，logType:" + logType);

        // Splitting uses the platform line separator, so a trace written with other line endings
        // stays a single element.
        final String NEW_LINE = System.getProperty("line.separator");

        // These defaults remain for an empty trace or any log type other than lua and csharp.
        String logLevel = "exception";
        String errMsg = "";

        if (!TextUtils.isEmpty(stackTrace)) {
            String[] tempStrings = stackTrace.split(NEW_LINE);

            if (tempStrings != null && tempStrings.length > 0) {
                // Example with "\n" separators: for lua, "boom\nat f" gives errMsg "boom" and
                // level "exception"; for csharp, "Error\nNullRef\nat g" gives logLevel "Error" and
                // errMsg "NullRef"; a one-line csharp trace sets only the level.
                if ("lua".equals(logType)) {
                    errMsg = tempStrings[0];
                } else if ("csharp".equals(logType)) {
                    logLevel = tempStrings[0];
                    if (tempStrings.length > 1) {
                        errMsg = tempStrings[1];
                    }
                }
            }
        }

        // No stack hash is available on this path, so null is passed; the six-argument overload
        // forwards a hash supplied by the caller.
        CrashSdkImpl.getInstance().createCustomLogFile(stackTrace, errMsg, logLevel, null, logType, extra);
    }

    @Override
    public void onReceiveError(String logType, String logLevel, String errMsg, String stackTrace, String stackHash, String extra) {
        LogUtil.e(TAG, "receive script crash，logType:" + logType);
        // All values pass through unchanged, with no parsing of the trace.
        CrashSdkImpl.getInstance().createCustomLogFile(stackTrace, errMsg, logLevel, stackHash, logType, extra);
    }

    /**
     * Reads unisdk/sdkconfig.json from assets once. On an IO or parse failure the field stays
     * null, an empty object is returned, and the next call tries again.
     */
    private static JSONObject loadJSONFromAsset(Context context) {
        if (sConfigJsonObj == null) {
            String json = null;
            try {
                InputStream is = context.getAssets().open("unisdk/sdkconfig.json");
                // The file is read into a buffer sized by available() and then decoded as UTF-8.
                int size = is.available();

                byte[] buffer = new byte[size];
                //noinspection ResultOfMethodCallIgnored
                is.read(buffer);
                is.close();

                json = new String(buffer, "UTF-8");
                sConfigJsonObj = new JSONObject(json);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return sConfigJsonObj == null ? new JSONObject() : sConfigJsonObj;
    }

    @Override
    public void onStop(Activity activity) {
        // Stop passes 2 and start passes 0 to the same update method.
        CrashSdkImpl.getInstance().update(2);
    }

    @Override
    public void onStart(Activity activity) {
        CrashSdkImpl.getInstance().update(0);
    }

    /**
     * Plugin info string, currently always empty
     *
     */
    private String getAllPluginsString() {
        return "";
    }

    /**
     * Return crash cache type for a given SDK Type
     *
     */
    private String getCrashCacheType(String str) {
        return str;
    }

    @Override
    public String getSDKName() {
        return vendor_name;
    }

    @Override
    public String getSDKVersionName() {
        return "3.6.4.0.1";
    }
}
