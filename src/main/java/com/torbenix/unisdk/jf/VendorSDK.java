/*
 * Connects a host SDK framework to the XDataEngine singleton. String-typed casts from the host are
 * routed to handlers that start the engine, commit events, and update player or device data.
 * Start-up builds an InitParam from the bundled sdkconfig.json asset, channel info and package
 * install/update times, pairs it with an AgaConfig, and calls init once, tracked by sHasInitJF;
 * later starts call onUpdate instead. Static fields cache the parsed asset, the channel package
 * type and the install times, so the static entry points and the instance share them. vendorInit
 * must run before a CAST_INIT_JF start for its ptid and debuggable meta values to take effect.
 */
package com.torbenix.unisdk.jf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.util.Base64;

import cn.melbenex.sdk.export.AgaConfig;
import cn.melbenex.sdk.export.InitParam;
import cn.melbenex.sdk.io.IoUtils;

import com.torbenix.fenvevio.CoverageChecker;
import com.torbenix.fenvevio.EjoyPreference;
import com.torbenix.fenvevio.FenveVio;
import com.torbenix.fenvevio.utils.ByteUtil;
import com.torbenix.fenvevio.utils.DeviceInfoUtil;
import com.torbenix.fenvevio.utils.JsonUtil;
import com.torbenix.fenvevio.utils.LogUtil;
import com.torbenix.fenvevio.utils.StringUtil;
import com.torbenix.unisdk.InitListener;
import com.torbenix.unisdk.SDKDelegate;
import com.torbenix.unisdk.SDKProxyBase;
import com.torbenix.unisdk.devinfo.DeviceInfoHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VendorSDK extends SDKProxyBase {
    private static final String vendor_name = "JF";
    private static final String TAG = vendor_name;

    // 服务器配置key
    private final static String CONFIG_KEY_SERVER_DOMAIN = "server_domain";
    private final static String CONFIG_KEY_GAME_ID = "game_id";
    private final static String CONFIG_KEY_CHANNEL = "channel";
    /**
     * Read from the game config in vendorInit; a non-empty value overrides the asset's "ptid" when
     * initParam builds the engine parameters.
     */
    private final static String META_KEY_PTID = "LOGCOLLECT_JF_PTID";
    // 默认域名
    private final static String EJOY_DOMAIN = ".gamevendor.example";

    // sdkconfig.json 文件缓存
    private static JSONObject sConfigJsonObj = null;

    // 安装事件标识key
    private static final String SP_KEY_LAST_UPDATE_TIME = "sp_key_last_update_time";
    // 是否已初始化
    private static boolean sHasInitJF = false;
    // 桥接支持
    private static final String CAST_INIT_JF = "CAST_INIT_JF";
    private static final String CAST_COMMIT_EVENT = "CAST_COMMIT_EVENT";
    private static final String CAST_UPDATE_DATA = "CAST_UPDATE_DATA";
    private static final String CAST_UPDATE_DEVICE_INFO = "CAST_UPDATE_DEVICE_INFO";

    // 是否debuggable
    private boolean mDebuggable = false;
    // ptid
    private static String sPtid = "";
    // from source
    private static final String BIZ_SRC = "hysdk";
    // debuggable配置key
    private static final String META_KEY_DEBUGGABLE = "debuggable";
    // 初始化参数
    private static InitParam sInitParam;
    // 云游戏模式
    private static String mCloudGameMode = "unknown";
    // 云游戏运行模式
    private static String mCloudGameRunMode = "run_in_unknown_mode";
    // B服渠道包类型
    private static int channelPkgType = -1;
    // 首次安装时间
    private static long sFirstInstallTime = 0L;
    // 上次更新时间
    private static long sLastUpdateTime = 0L;

    @Override
    public String getSDKName() {
        return vendor_name;
    }

    @Override
    public String getSDKVersionName() {
        return "2.0.35.1";
    }

    @Override
    public void jsonCast(String type, String json, byte[] buf) {
        // toJson never returns null: a missing or malformed payload becomes an empty JSONObject,
        // so handlers reached through here get an object with no keys rather than null.
        final JSONObject jsonObj = toJson(json);
        LogUtil.i(TAG, "jsonCast, callType:" + type + ", json:" + json);
        // Unknown types are logged and ignored; a null type throws NullPointerException, as any
        // switch on a null String does.
        switch (type) {
            case CAST_INIT_JF:
                startWithConfig(jsonObj);
                break;
            case CAST_COMMIT_EVENT:
                commitEvent(jsonObj);
                break;
            case CAST_UPDATE_DATA:
                onUpdate(jsonObj);
                break;
            case CAST_UPDATE_DEVICE_INFO:
                updateDeviceInfo(jsonObj);
                break;
            default:
                break;
        }
    }

    @Override
    protected void vendorInit(Activity activity, JSONObject gameConfig, InitListener listener, SDKDelegate delegate) {
        // Kept per instance and ORed with the config's own "debuggable" flag in startWithConfig,
        // so either source can enable debug mode.
        mDebuggable = gameConfig.optBoolean(META_KEY_DEBUGGABLE, false);
        sPtid = gameConfig.optString(META_KEY_PTID);
        LogUtil.d(TAG, "vendorInit ptid:" + sPtid);
        // Success is reported before foreground tracking is chosen, so the host is notified
        // whichever tracking path follows.
        onVendorInitSuccess();

        // The class lookup decides how foreground changes reach the engine: through
        // CoverageChecker callbacks when the class is on the classpath, otherwise through the
        // engine's inner checker. Exactly one of the two is set up.
        Class<?> clazz = null;
        try {
            clazz = Class.forName("com.torbenix.fenvevio.CoverageChecker");
        } catch (ClassNotFoundException e) {
            LogUtil.i(TAG, "com.torbenix.fenvevio.CoverageChecker not found");
        }

        if (clazz != null) {
            LogUtil.d(TAG, "vendorInit has CoverageChecker");
            CoverageChecker.registerCoverageListener(new CoverageChecker.CoverageListener() {
                @Override
                public void onEnterBackground() {
                    LogUtil.d(TAG, "receive onEnterBackground");
                    // false marks the move to background and true the return to foreground; both
                    // go to the same engine method.
                    XDataEngine.getInstance().onForegroundStateChanged(false);
                }

                @Override
                public void onEnterForeground() {
                    LogUtil.d(TAG, "receive onEnterForeground");
                    XDataEngine.getInstance().onForegroundStateChanged(true);
                }
            });
        } else {
            LogUtil.d(TAG, "vendorInit NOT has CoverageChecker, now enableInnerForegroundStateChecker");
            XDataEngine.getInstance().enableInnerForegroundStateChecker();
        }
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        XDataEngine.getInstance().onPause();
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        XDataEngine.getInstance().onResume();
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        XDataEngine.getInstance().onDestroy();
    }

    /**
     * Uses apiServer verbatim as the engine URL, while initServer derives it. Both pass an empty
     * config to initParam, so the cloud-game, instantMode and installReferrer fields become empty
     * strings. An empty argument returns false without touching the engine. These paths call init
     * on every call, whatever sHasInitJF says.
     */
    public static boolean initServerUrl(Context ctx, boolean debuggable, String apiServer) {
        if (TextUtils.isEmpty(apiServer)) {
            return false;
        }

        InitParam initParam = initParam(ctx, new JSONObject());
        AgaConfig config = new AgaConfig.Builder()
                .debuggable(debuggable)
                .setAgaApiServer(apiServer)
                .build();
        XDataEngine.getInstance().init(initParam, config);
        sHasInitJF = true;
        return true;
    }

    public static boolean initServer(Context ctx, boolean debuggable, String domain) {
        return initServer(ctx, debuggable, domain, null);
    }

    public static boolean initServer(Context ctx, boolean debuggable, String domain, String subDomain) {
        if (TextUtils.isEmpty(domain)) {
            return false;
        }

        InitParam initParam = initParam(ctx, new JSONObject());
        AgaConfig config = new AgaConfig.Builder()
                .debuggable(debuggable)
                .setAgaApiServer(getServerByType(ctx, domain, subDomain))
                .build();
        XDataEngine.getInstance().init(initParam, config);
        sHasInitJF = true;
        return true;
    }

    /**
     * Replaces the shared sInitParam on every call and refreshes the cached install and update
     * times as a side effect. Cloud modes come from the caller's config; game id, apk_build_seq
     * and the fallback ptid come from the asset.
     */
    private static InitParam initParam(Context ctx, JSONObject config) {
        sInitParam = new InitParam();
        sInitParam.context = ctx;
        sInitParam.sdkVer = getVersionName(ctx);
        final JSONObject sdkConfig = loadJSONFromAsset(ctx);
        sInitParam.gameId = sdkConfig.optString(CONFIG_KEY_GAME_ID);
        sInitParam.appId = sInitParam.gameId;
        // Channel values reported by DeviceInfoUtil come first. Only when that channel id is empty
        // does the asset's hex "channel" string get converted to bytes and passed through
        // ByteUtil.reverseBit. The result becomes a String in the platform default charset.
        String chId = DeviceInfoUtil.getDSChannelId(ctx);
        String subChId = DeviceInfoUtil.getDSSubChannelId(ctx);
        String brand = DeviceInfoUtil.getDSChannelBrand(ctx);
        String channelId = "";
        if (TextUtils.isEmpty(chId)) {
            String encryptChId = sdkConfig.optString(CONFIG_KEY_CHANNEL);
            channelId = new String(ByteUtil.reverseBit(StringUtil.fromHexString(encryptChId)));
        } else {
            channelId = chId;
        }
        sInitParam.channelId = channelId;
        sInitParam.subChannelId = subChId;
        sInitParam.channelBrand = brand;
        sInitParam.bizSrc = BIZ_SRC;

        // 设置云游模式
        mCloudGameMode = config.optString("cloud_game_mode");
        sInitParam.cloudGameMode = mCloudGameMode;
        mCloudGameRunMode = config.optString("cloud_game_run_mode");
        sInitParam.instantMode = config.optString("instantMode");
        sInitParam.installReferrer = config.optString("installReferrer");
        sInitParam.cloudRunMode = mCloudGameRunMode;
        // apk_build_seq
        String apkBuildSeq = sdkConfig.optString("apk_build_seq");
        sInitParam.apkBuildSeq = apkBuildSeq;
        // ptid
        String ptidConfig = sdkConfig.optString("ptid");
        // The meta-config ptid from vendorInit wins; the asset value is used only when that one is
        // empty.
        if (!TextUtils.isEmpty(sPtid))
            sInitParam.ptid = sPtid;
        else
            sInitParam.ptid = ptidConfig;
        LogUtil.d(TAG, "init xdata params with ptid: " + sInitParam.ptid + "， jf cfg:" + sPtid + ", asset cfg:" + ptidConfig);

        // Read from the channel package asset at most once when a non-negative type is found; see
        // getBiliGameChannelPkgType.
        sInitParam.channelPkgType = getBiliGameChannelPkgType();
        LogUtil.d(TAG, "init xdata params with cloud info, cloudGameMode:" + sInitParam.cloudGameMode + ", cloudRunMode:" + sInitParam.cloudRunMode);
        LogUtil.d(TAG, "init xdata params with instant mode: " + sInitParam.instantMode + ", channelPkgType:" + sInitParam.channelPkgType);
        // Both times are 0 when the package lookup fails; checkEvent omits the matching field in
        // that case.
        sFirstInstallTime = getPackageFirstInstallTime(ctx);
        sLastUpdateTime = getPackageLastUpdateTime(ctx);
        LogUtil.d(TAG, "first install time >> " + sFirstInstallTime + ", last update time >> " + sLastUpdateTime);
        return sInitParam;
    }

    /**
     * Supplies sdkVer from the host app's own versionName and returns "" when the lookup throws.
     */
    private static String getVersionName(Context ctx) {
        try {
            PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**********************************************************************************************
     *
     * 根据渠道包类型拼装服务器
     *
     **********************************************************************************************/
    private static String getServerByType(Context ctx, String type, String prefix) {
        // Only the type is lower-cased; the prefix is appended as given, joined by a hyphen.
        String resultType = type.toLowerCase();
        if (!TextUtils.isEmpty(prefix)) {
            resultType = resultType + "-" + prefix;
        }
        String result;
        JSONObject configJSONObj = loadJSONFromAsset(ctx);
        String serverDomain = configJSONObj.optString(CONFIG_KEY_SERVER_DOMAIN);
        LogUtil.d(TAG, "getServerByType serverDomain:" + serverDomain);
        if (TextUtils.isEmpty(serverDomain) || EJOY_DOMAIN.equals(serverDomain)) {
            result = "https://" + resultType + "-log-collector" + EJOY_DOMAIN + "/log/gbi_log";
        } else {
            LogUtil.d(TAG, "getServerByType sdkconfig has server_domain, now set with jf url");
            result = "https://" + resultType + "-platform" + serverDomain + "/log-collector/log/gbi_log";
        }
        LogUtil.i(TAG, "getServerByType, url:" + result);
        return result;
    }

    /**
     * The first successful parse is cached for the process. After an IO or JSON failure the cache
     * stays null and a fresh empty object is returned, so the next call tries the asset again.
     */
    private static JSONObject loadJSONFromAsset(Context ctx) {
        if (sConfigJsonObj == null) {
            try {
                InputStream is = ctx.getAssets().open("unisdk/sdkconfig.json");

                int size = is.available();

                byte[] buffer = new byte[size];

                is.read(buffer);

                is.close();

                String json = new String(buffer, "UTF-8");

                sConfigJsonObj = new JSONObject(json);
            } catch (IOException ex) {
                ex.printStackTrace();
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }

        return sConfigJsonObj != null ? sConfigJsonObj : new JSONObject();
    }

    /**
     * 检测是否需要提交安装事件
     */
    private void checkEvent(String eventName) {
        // Only the startup event triggers the install check; every other event name passes through
        // untouched.
        if ("sdk.startup.success".equals(eventName)) {
            LogUtil.i(TAG, "checkEvent:" + eventName);
            // The stored value is compared with the package's lastUpdateTime. Any difference,
            // including the first run after install or an app update, emits one "sdk.install"
            // event. The new time is stored before the commit, so the event is not repeated until
            // the package changes again.
            long localLastUpdateTime = EjoyPreference.getLong(SP_KEY_LAST_UPDATE_TIME);
            long lastUpdateTime = sLastUpdateTime;
            if (lastUpdateTime != localLastUpdateTime) {
                EjoyPreference.setLong(SP_KEY_LAST_UPDATE_TIME, lastUpdateTime);
                Map<String, Object> eventMap = new HashMap<>();

                // A zero time means the package lookup failed, and that field is left out of the
                // event instead of being sent as 0.
                if (sFirstInstallTime > 0) {
                    eventMap.put("installTime", sFirstInstallTime);
                } else {
                    LogUtil.e(TAG, "checkEvent failed, firstInstallTime is 0");
                }

                if (lastUpdateTime > 0) {
                    eventMap.put("updateTime", lastUpdateTime);
                } else {
                    LogUtil.e(TAG, "checkEvent failed, lastUpdateTime is 0");
                }
                XDataEngine.getInstance().commitEvent("sdk.install", eventMap, 1);
            }
        }
    }

    /**
     * 提交事件
     */
    public static void commitEvent(String eventName, Map<String, ? extends Object> properties, boolean isPriorityHigh) {
        // Here high priority maps to level 3 and normal to 1. In the cast-driven commitEvent, 3 is
        // used for is_upload_now and 2 for is_priority_high.
        int level = isPriorityHigh ? 3 : 1;
        XDataEngine.getInstance().commitEvent(eventName, properties, level);
    }

    /**
     * 提交事件
     */
    public static void commitEvent(String eventName, String properties, boolean isPriorityHigh) {
        // An empty or malformed string gives an empty params object, and the event is still
        // committed.
        JSONObject eventParams = toJson(properties);
        int level = isPriorityHigh ? 3 : 1;
        XDataEngine.getInstance().commitEvent(eventName, eventParams, level);
    }

    /**
     * Handles CAST_COMMIT_EVENT payloads of the form {"event_name", "params", "opts"}. A missing
     * "params" becomes an empty object, and missing "opts" leaves both flags false.
     */
    private void commitEvent(JSONObject obj) {
        if (obj == null) {
            LogUtil.e(TAG, "commitEvent failed, data json is null!");
            return;
        }
        String eventName = obj.optString("event_name");
        if (TextUtils.isEmpty(eventName)) {
            LogUtil.e(TAG, "commitEvent failed, event_name is empty!");
            return;
        }
        JSONObject eventParams = obj.optJSONObject("params");
        if (eventParams == null) {
            eventParams = new JSONObject();
        }

        boolean isUploadNow = false;
        boolean isHighPriority = false;
        JSONObject opts = obj.optJSONObject("opts");
        if (opts != null) {
            isUploadNow = opts.optBoolean("is_upload_now", false);
        }
        if (opts != null) {
            isHighPriority = opts.optBoolean("is_priority_high", false);
        }
        // Runs before the event itself, so on a changed install the "sdk.install" event is
        // committed ahead of "sdk.startup.success".
        checkEvent(eventName);
        LogUtil.d(TAG, "begin commit event, name:" + eventName + ", isUploadNow:" + isUploadNow + ", isPriorityHigh:" + isHighPriority + ", params:" + eventParams);
        // is_upload_now takes precedence over is_priority_high: level 3, then 2, then 1 by
        // default.
        if (isUploadNow) {
            XDataEngine.getInstance().commitEvent(eventName, eventParams, 3);
        } else if (isHighPriority) {
            XDataEngine.getInstance().commitEvent(eventName, eventParams, 2);
        } else {
            XDataEngine.getInstance().commitEvent(eventName, eventParams, 1);
        }
    }

    /**
     * 更新data
     */
    private void onUpdate(JSONObject obj) {
        if (obj == null) {
            LogUtil.e(TAG, "onUpdate failed, data json is null!");
            return;
        }

        // Only keys present in obj are set on a fresh InitParam, so a partial update carries just
        // those fields. Unknown keys are ignored.
        InitParam params = new InitParam();
        Iterator<String> iterator = obj.keys();
        while (iterator.hasNext()) {
            String k = iterator.next();
            String v = obj.optString(k);
            if ("player_id".equals(k)) {
                // For role, server, account and chuid fields an empty value is sent as the literal
                // "empty". channel_id, sub_channel_id and cloud_game_run_mode are passed through
                // even when empty.
                if (TextUtils.isEmpty(v)) {
                    params.roleId = "empty";
                } else {
                    params.roleId = v;
                }
            } else if ("player_level".equals(k)) {
                if (TextUtils.isEmpty(v)) {
                    params.roleLevel = "empty";
                } else {
                    params.roleLevel = v;
                }
            } else if ("player_name".equals(k)) {
                if (TextUtils.isEmpty(v)) {
                    params.roleName = "empty";
                } else {
                    params.roleName = v;
                }
            } else if ("server_id".equals(k)) {
                if (TextUtils.isEmpty(v)) {
                    params.serverId = "empty";
                } else {
                    params.serverId = v;
                }
            } else if ("server_name".equals(k)) {
                if (TextUtils.isEmpty(v)) {
                    params.serverName = "empty";
                } else {
                    params.serverName = v;
                }
            } else if ("uid".equals(k)) {
                if (TextUtils.isEmpty(v)) {
                    params.accountId = "empty";
                } else {
                    params.accountId = v;
                }
            } else if ("chuid".equals(k)) {
                if (TextUtils.isEmpty(v)) {
                    params.chuid = "empty";
                } else {
                    params.chuid = v;
                }
            } else if ("chUserType".equals(k)) {
                if (TextUtils.isEmpty(v)) {
                    params.chUserType = "empty";
                } else {
                    params.chUserType = v;
                }
            } else if ("channel_id".equals(k)) {
                params.channelId = v;
            } else if ("sub_channel_id".equals(k)) {
                params.subChannelId = v;
            } else if ("api_server".equals(k)) {
                // api_server and upload_time are not put in params; each is applied at once
                // through onUpdateConfig with a single-field AgaConfig.
                LogUtil.i(TAG, "onUpdate api_server, key:" + k + ", value:" + v);
                if (!TextUtils.isEmpty(v)) {
                    AgaConfig config = new AgaConfig.Builder().setAgaApiServer(v).build();
                    XDataEngine.getInstance().onUpdateConfig(config);
                } else {
                    LogUtil.e(TAG, "onUpdate api_server failed, apiServer is null");
                }
            } else if ("cloud_game_run_mode".equals(k)) {
                LogUtil.i(TAG, "onUpdate cloudRunMode, key:" + k + ", value:" + v);
                params.cloudRunMode = v;
            } else if ("upload_time".equals(k)) {
                LogUtil.i(TAG, "onUpdate upload_time, key:" + k + ", value:" + v);
                if (!TextUtils.isEmpty(v)) {
                    // A non-numeric value makes Integer.parseInt throw NumberFormatException,
                    // which is not caught here. Keys after it and the final onUpdate are then
                    // skipped.
                    AgaConfig uploadTime = new AgaConfig.Builder().setUploadTime(Integer.parseInt(v)).build();
                    XDataEngine.getInstance().onUpdateConfig(uploadTime);
                } else {
                    LogUtil.e(TAG, "onUpdate upload_time failed, upload_time is null");
                }
            }
        }
        // Called even when obj held no recognised keys, in which case the engine receives an
        // InitParam with nothing set here.
        XDataEngine.getInstance().onUpdate(params);
    }

    /**
     * 更新设备信息
     */
    private void updateDeviceInfo(JSONObject obj) {
        if (obj == null) {
            LogUtil.w(TAG, "updateDeviceInfo failed, data is null");
            return;
        }
        // DeviceInfoHelper splits the payload; the engine receives it as {"base": ..., "extra":
        // ...} in targetDeviceInfo of an otherwise unset InitParam.
        DeviceInfoHelper deviceInfoHelper = new DeviceInfoHelper(obj);
        InitParam initParam = new InitParam();
        JSONObject baseObject = deviceInfoHelper.getBaseObject();
        JSONObject hybridExtraObject = deviceInfoHelper.getCompleteExtraObject();
        // 组装 base/extra 结构
        JSONObject sceneParams = new JSONObject();
        JsonUtil.putJSONObject(sceneParams, "base", baseObject);
        JsonUtil.putJSONObject(sceneParams, "extra", hybridExtraObject);
        initParam.targetDeviceInfo = sceneParams;
        XDataEngine.getInstance().onUpdate(initParam);
    }

    /**
     * 启动SDK
     */
    private void startWithConfig(JSONObject json) {
        if (json == null) {
            LogUtil.e(TAG, "startWithConfig failed, configJson is null!");
            return;
        }

        String apiServer = json.optString("api_server");
        String cert_base64 = json.optString("cert_base64");
        byte[] cert = Base64.decode(cert_base64, Base64.DEFAULT);
        String cert_name = json.optString("cert_name");

        boolean configDebuggable = json.optBoolean("debuggable", false);
        boolean debuggable = false;
        if (configDebuggable || mDebuggable) {
            debuggable = true;
        }
        // Defaults apply when a key is absent or not numeric: heart_time 2 * 60 * 1000 = 120000,
        // store size 10000, upload count 50, one retry, upload_time 5000 and expire_day 7.
        int heart_time = json.optInt("heart_time", 2 * 60 * 1000);
        int max_store_size = json.optInt("max_store_size", 10000);
        int max_upload_count = json.optInt("max_upload_count", 50);
        int retry_count = json.optInt("retry_count", 1);
        int upload_time = json.optInt("upload_time", 5000);
        LogUtil.d(TAG, "upload_time:" + upload_time);
        int expire_day = json.optInt("expire_day", 7);
        boolean upload_internal_events_enable = json.optBoolean("upload_internal_events_enable", false);
        JSONObject black_event_arr = json.optJSONObject("black_event_arr");
        JSONArray white_privacy_fields_JSONArr = json.optJSONArray("white_privacy_fields");
        int white_privacy_fields_JSONArr_len = 0;
        if (white_privacy_fields_JSONArr != null) {
            white_privacy_fields_JSONArr_len = white_privacy_fields_JSONArr.length();
        }
        // A missing array yields a zero-length String array rather than null, so the builder
        // always receives an array.
        String[] white_privacy_fields = new String[white_privacy_fields_JSONArr_len];
        for (int i = 0; i < white_privacy_fields_JSONArr_len; ++i) {
            white_privacy_fields[i] = white_privacy_fields_JSONArr.optString(i);
        }
        JSONArray white_event_prefix_JSONArr = json.optJSONArray("white_event_prefix_arr");
        int white_event_prefix_JSONArr_len = 0;
        if (white_event_prefix_JSONArr != null) {
            white_event_prefix_JSONArr_len = white_event_prefix_JSONArr.length();
        }
        String[] white_event_prefix_arr = new String[white_event_prefix_JSONArr_len];
        for (int i = 0; i < white_event_prefix_JSONArr_len; ++i) {
            white_event_prefix_arr[i] = white_event_prefix_JSONArr.optString(i);
        }

        LogUtil.d(TAG, "startWithConfig debug:" + debuggable + ", meta debuggable:" + mDebuggable + ", config debuggable:" + configDebuggable);

        AgaConfig config = new AgaConfig.Builder()
                .setAgaApiServer(apiServer)
                .setCAData(cert_name, cert)
                .debuggable(debuggable)
                .setHeartTime(heart_time)
                .setMaxStoreSize(max_store_size)
                .setMaxUpload(max_upload_count)
                .setRetryCount(retry_count)
                .setUploadTime(upload_time)
                .setWhitePrivacyFields(white_privacy_fields)
                .setWhiteEventPrefixArr(white_event_prefix_arr)
                .setExpire(expire_day)
                .setUploadInternalEventsEnable(upload_internal_events_enable)
                .setBlackEventObj(black_event_arr)
                .build();

        // The same json also supplies the cloud_game_mode, cloud_game_run_mode, instantMode and
        // installReferrer values. The shared parameters are rebuilt before use. If an earlier
        // start or initServer already set sHasInitJF, the new parameters go through onUpdate and
        // this config reaches the engine only through startService.
        initParam(getAppContext(), json);
        if (!sHasInitJF) {
            XDataEngine.getInstance().init(sInitParam, config);
            sHasInitJF = true;
        } else {
            XDataEngine.getInstance().onUpdate(sInitParam);
        }
        // Runs on every successful start, whether the engine was just initialised or only updated.
        XDataEngine.getInstance().startService(config);
    }

    /**
     * 将字符串转成json
     */
    private static JSONObject toJson(String str) {
        // Always returns a non-null object, empty when the input is empty or fails to parse.
        JSONObject json = new JSONObject();
        if (!TextUtils.isEmpty(str)) {
            try {
                json = new JSONObject(str);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json;
    }

    /**
     * Resolves through the application context; returns 0 when the package lookup throws.
     */
    public static long getPackageFirstInstallTime(Context context) {
        Context ctx = context.getApplicationContext();
        String packageName = ctx.getPackageName();
        long firstInstall = 0;
        try {
            firstInstall = ctx.getPackageManager().getPackageInfo(packageName, 0).firstInstallTime;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return firstInstall;
    }

    public static long getPackageLastUpdateTime(Context context) {
        Context ctx = context.getApplicationContext();
        String packageName = ctx.getPackageName();
        long lastUpdate = 0;
        try {
            lastUpdate = ctx.getPackageManager().getPackageInfo(packageName, 0).lastUpdateTime;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return lastUpdate;
    }

    /**
     * 获取B服标识
     */
    private static int getBiliGameChannelPkgType() {
        // Only non-negative types count as cached. A failed read stores -1, so every later call
        // reads the asset again, while an asset without "type" yields optInt's 0 and is cached.
        if (channelPkgType >= 0) {
            LogUtil.d(TAG, "getBilibiliChannelPkgType from cache:" + channelPkgType);
            return channelPkgType;
        }

        int pkgType = -1;
        BufferedReader reader = null;
        String fileName = "biligame_package_info.json";
        try {
            // The asset is opened through FenveVio's application context rather than a passed
            // Context, so FenveVio must already hold one.
            InputStream inputStream = FenveVio.getInstance().getAppCtx().getResources().getAssets().open(fileName);
            reader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder buffer = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                buffer.append(line);
            }
            String content = buffer.toString();
            LogUtil.d(TAG, "getBilibiliChannelPkgType origin content:" + content);
            JSONObject contentRoot = JsonUtil.toJSONObject(content);
            pkgType = (contentRoot != null) ? contentRoot.optInt("type") : -1;
        } catch (IOException e) {
            LogUtil.w("getBilibiliChannelPkgType not found:" + e.getMessage());
        } finally {
            // The reader is closed on success and on IOException alike; closeQuietly is also
            // reached when the open failed and reader is still null.
            IoUtils.closeQuietly(reader);
        }
        channelPkgType = pkgType;
        LogUtil.d(TAG, "getBilibiliChannelPkgType channel pkg type:" + pkgType);
        return channelPkgType;
    }
}
