/*
 * Implements the event-tracking SDK. onCreate validates InitParam, applies AgaConfig, prepares
 * context, remote interfaces, XDataLog, GPS and request statistics, then sends sdk.startup.native
 * synchronously. startService starts the heartbeat and configures log upload limits. The commit
 * methods filter reserved, blacklisted and non-whitelisted names, convert values to JSON strings,
 * append identity fields and either upload at once or queue in XDataLog. The initialized flag
 * gates sending: filtered events return silently, but an accepted event before onCreate, or after
 * onDestroy, throws code 100000.
 */
package cn.melbenex.sdk.xdata;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.melbenex.sdk.log.XDataLog;
import cn.melbenex.sdk.device.LocationHelper;
import cn.melbenex.sdk.deviceinfo.AccountInfo;
import cn.melbenex.sdk.deviceinfo.EnvironmentInfo;
import cn.melbenex.sdk.deviceinfo.RequestStatistics;
import cn.melbenex.sdk.deviceinfo.ResultCallback;
import cn.melbenex.sdk.deviceinfo.ServerRoleInfo;
import cn.melbenex.sdk.event.RemoteObjName;
import cn.melbenex.sdk.export.AgaConfig;
import cn.melbenex.sdk.export.IXDataSdk;
import cn.melbenex.sdk.export.InitParam;
import cn.melbenex.sdk.export.XDataException;
import cn.melbenex.sdk.foreground.ForegroundListener;
import cn.melbenex.sdk.foreground.ForegroundMonitor;
import cn.melbenex.sdk.heartbeat.HeartBeatListener;
import cn.melbenex.sdk.heartbeat.HeartBeatManager;
import cn.melbenex.sdk.remote.RequestRegistry;
import cn.melbenex.sdk.utils.AppContext;
import cn.melbenex.sdk.utils.JsonUtils;
import cn.melbenex.sdk.utils.SdkLifecycle;

import com.fenvevio.aclog.aclog.IAcLogReport;
import com.fenvevio.aclog.aclog.IAcLogReportListener;
import com.fenvevio.aclog.log.NGLog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class XDataSdkImpl implements ForegroundListener,
        ResultCallback, HeartBeatListener, IXDataSdk {
    private static final String TAG_PREFIX = "XDataSdkImpl#";
    private static NGLog log = NGLog.createNGLog(XDataSdkImpl.class.getName());
    /**
     * Created lazily by the synchronized getInstance; the constructor is private.
     */
    private static XDataSdkImpl instance = null;
    private InitParam initParam = null;
    /**
     * Set from the config or setDebugMode; when true every accepted event is echoed to Logcat.
     */
    private boolean debuggable = false;
    private boolean initialized = false;
    /**
     * Replaced whole by setConfig, merged field by field by updateConfig.
     */
    private AgaConfig config = new AgaConfig();
    /**
     * Updated only by onStateChanged; onForegroundStateChanged does not touch it.
     */
    boolean foreground = true;
    /**
     * Must be set through enableInnerForegroundStateChecker before startService, otherwise
     * ForegroundMonitor is not started.
     */
    boolean innerForegroundEnabled = false;

    private XDataSdkImpl() {
        initialized = false;
    }

    public static String getVersion() {
        return "2.0.35";
    }

    /**
     * Used only by commitEventSync; an empty name throws 100001 and a null map becomes an empty
     * one.
     */
    private Map<String, ? extends Object> normalizeData(String event, Map<String, ? extends Object> data)
            throws XDataException {
        if (TextUtils.isEmpty(event)) {
            throw new XDataException("event参数为空", 100001);
        }
        if (data == null) {
            log.w("参数数据为空!");
            data = new HashMap<>();
        }
        if (debuggable) {
            Log.d("XDataSdk", "event:[" + event + "] data:[" + JsonUtils.getGson().toJson(data) + "]");
        }
        return data;
    }

    /**
     * Stores initParam only after all four checks pass; each failure throws
     * IllegalArgumentException.
     */
    private void validateParam(InitParam initParam) throws IllegalArgumentException {
        if (initParam == null) {
            throw new IllegalArgumentException("参数错误：初始化参数为空");
        }
        if (initParam.context == null) {
            throw new IllegalArgumentException("参数错误：context为空");
        }
        if (TextUtils.isEmpty(initParam.appId)) {
            throw new IllegalArgumentException("参数错误：appId为空");
        }
        if (TextUtils.isEmpty(initParam.bizSrc)) {
            throw new IllegalArgumentException("参数错误：bizSrc为空");
        }
        this.initParam = initParam;
    }

    /**
     * The priority check wins over the urgent flag: a priority name sent through commitEvent is
     * still uploaded immediately. Urgent events are committed with addLt, ordinary ones without
     * it. The map is mutated by appendCommonFields.
     */
    private void sendEvent(String event, Map<String, String> data, boolean urgent)
            throws XDataException {
        if (!initialized) {
            throw new XDataException("SDK未初始化", 100000);
        }
        appendCommonFields(data);
        if (isPriorityEvent(event)) {//优先事件立即上传,其余事件提交到日志
            XDataLog.newAcLogItem("commit_event").add("event", event).add(data).addLt().upload();
            if (debuggable) {
                Log.d("XDataSdk", "upload now:" + event);
            }
        } else if (urgent) {
            XDataLog.newAcLogItem("commit_event").add("event", event).add(data).addLt()
					.commit();
            if (debuggable) {
                Log.d("XDataSdk", "priority high commit:" + event);
            }
        } else {
            XDataLog.newAcLogItem("commit_event").add("event", event).add(data).commit();
            if (debuggable) {
                Log.d("XDataSdk", "priority low commit:" + event);
            }
        }
    }

    /**
     * Overwrites any caller keys with the same names; time is epoch milliseconds as a decimal
     * string.
     */
    private void appendCommonFields(Map<String, String> data) {
        if (data == null) {
            return;
        }
        data.put("time", System.currentTimeMillis() + "");
        data.put("uuid", AccountInfo.getSessionId());
        data.put("accountId", AccountInfo.getAccountId());
        data.put("personId", AccountInfo.getPersonId());
        data.put("chUserType", AccountInfo.getChannelUserType());
        data.put("chuid", AccountInfo.getChuid());
        data.put("ucid", AccountInfo.getUcId());
        data.put("runid", EnvironmentInfo.getUuid());
    }

    public static synchronized XDataSdkImpl getInstance() {
        if (null == instance) {
            instance = new XDataSdkImpl();
        }
        return instance;
    }

    /**
     * Lists go through Gson as List<Object>, org.json values through toString, everything else
     * through JsonUtils.toJsonElement; any exception falls back to String.valueOf for that entry
     * only.
     */
    private Map<String, String> toStringMap(Map<String, ? extends Object> data) {
        Map<String, String> map = new HashMap<>();
        if (data == null) {
            return map;
        }
        for (String key : data.keySet()) {
            Object obj = data.get(key);
            try {
                String value;
                if (obj instanceof List<?>) {
                    List<?> list = (List<?>) obj;
                    Type type = new TypeToken<List<Object>>() {
                    }.getType();
                    value = JsonUtils.getGson().toJson(list, type);
                } else if (obj instanceof JSONObject || obj instanceof JSONArray) {
                    value = obj.toString();
                } else {
                    value = JsonUtils.toJsonElement(obj).toString();
                }
                map.put(key, value);
            } catch (Exception e) {
                String value = String.valueOf(obj);
                map.put(key, value);
            }
        }
        return map;
    }

    private void startServices(AgaConfig config) {
        HeartBeatManager.getInstance().setListener(this);//添加心跳监听
        HeartBeatManager.getInstance().start();//启动心跳
        // Upload interval has a 5000 ms floor: uploadTime 2000 gives 5000, while 8000 stays 8000.
        int time = config.uploadTime >= 5000 ? config.uploadTime : 5000;
        XDataLog.setHighPrioritySendInterval(time);
        // expire is in days; the 24L makes the product long, so 7 gives 604800000 ms without int
        // overflow.
        XDataLog.setLogExpiredTimeMillis(1000 * 60 * 60 * 24L * config.expire);
        XDataLog.setPersistLogLimitCount(config.maxStoreSize);
        XDataLog.setUploadLogOnceLimitCount(config.maxUploadCount);
        XDataLog.start(AppContext.getContext());
        if (innerForegroundEnabled) {
            log.d("doStartService init xdata ForeBackgroundState");
            ForegroundMonitor.getInstance().startMonitoring();
            ForegroundMonitor.getInstance().setListener(this);
        } else {
            log.d("doStartService skip init xdata ForeBackgroundState");
        }
        log.d("Initialize XData end.");
    }

    private void initialize(InitParam initParam) {
        log.d("Initialize XData begin....");
        try {
            // The context is stored before the other steps, which may rely on it.
            AppContext.setContext(initParam.context);
            Context context = initParam.context.getApplicationContext();
            //初始化所有远程接口
            RequestRegistry.getInstance().registerAll(RemoteObjName.class);
            //初始化日志系统
            XDataLog.init(context);
            //gps 定位
            LocationHelper.startGps();
            //接口统计初始化以及监听
            RequestStatistics.getInstance().restoreStats(this);
            initialized = true;
            log.d("Initialize XData end.");
        } catch (Exception e) {
            initialized = false;
            e.printStackTrace();
        }
    }

    /**
     * 判断事件是否在黑名单中
     */
    private boolean isBlackListed(String eventName) {
        // Reads the config through getInstance(); the log text includes code 100003.
        if (XDataSdkImpl.getInstance().getConfig().isEventInBlackList(eventName)) {
            log.e(TAG_PREFIX + eventName + "在事件黑名单，跳过打点!100003");
            return true;
        }
        return false;
    }

    /**
     * 判断事件是否在保留字
     */
    private boolean isKeywordOrBlackListed(String eventName) throws XDataException {
        // The reserved-name check runs before the blacklist, so a reserved name is reported as a
        // keyword even if also blacklisted.
        if (ReservedEvents.isReserved(eventName)) {
            log.e(TAG_PREFIX + eventName + "是关键字，禁止使用!100001");
            return true;
        }
        return isBlackListed(eventName);
    }

    /**
     * 判断事件是否在白名单
     */
    private boolean isWhiteListed(String eventName) throws XDataException {
        // An event is accepted only if AgaConfig approves its prefix.
        if (XDataSdkImpl.getInstance().getConfig().isEventPrefixValid(eventName)) {
            return true;
        }
        log.e(TAG_PREFIX + "not conform white event=" + eventName);
        return false;
    }

    /**
     * 判断事件是否属于优先级
     */
    private boolean isPriorityEvent(String eventName) {
        // Only these five fixed names are priority events; null or empty names are not.
        if (TextUtils.isEmpty(eventName)) {
            return false;
        }
        if (TextUtils.equals("sdk.role.online", eventName)) {//角色上线
            return true;
        } else if (TextUtils.equals("sdk.role.create", eventName)) {//角色创建
            return true;
        } else if (TextUtils.equals("sdk.startup", eventName)) {//页面启动
            return true;
        } else if (TextUtils.equals("sdk.startup.native", eventName)) {//原生启动
            return true;
        } else if (TextUtils.equals("sdk.install", eventName)) {//安装
            return true;
        }
        return false;
    }

    /**
     * Background and stopped both mean not foreground, foreground means foreground, and any other
     * state keeps the previous value. The heartbeat is then resumed or paused from that value, so
     * an unknown state simply reapplies the last known one.
     */
    @Override
    public void onStateChanged(int event) {
        switch (event) {
            //1、2 状态都做在后台处理, 其余状态保持不变.
            case ForegroundMonitor.STATE_BACKGROUND:
            case ForegroundMonitor.STATE_STOPPED:
                foreground = false;
                break;
            case ForegroundMonitor.STATE_FOREGROUND:
                foreground = true;
                break;
            default:
                break;
        }

        if (foreground) {
            HeartBeatManager.getInstance().resume();
        } else {
            HeartBeatManager.getInstance().pause();
        }
    }

    /**
     * config must be non-null, since its debuggable flag is read immediately.
     */
    public void setConfig(AgaConfig config) {
        this.config = config;
        debuggable = config.debuggable;
        setDebugMode(config.debuggable);
    }

    /**
     * info must be a JSON object of string values. Common fields are appended and the map is
     * committed as sdk.log.statinfo only when uploadInternalEvents is set. Any Throwable,
     * including a parse failure, is logged and swallowed.
     */
    @Override
    public void onResult(String info) {
        if (TextUtils.isEmpty(info)) {
            return;
        }
        try {
            Type type = new TypeToken<Map<String, String>>() {
            }.getType();
            Map<String, String> map = new Gson().fromJson(info, type);
            appendCommonFields(map);
            if (getInstance().getConfig().uploadInternalEvents) {
                XDataLog.newAcLogItem("commit_event").add("event", ReservedEvents.LOG_STAT_EVENT).add(map).commit();
            }
        } catch (Throwable e) {
            log.e(e);
        }
    }

    public AgaConfig getConfig() {
        return config;
    }

    /**
     * Check order matters: an empty name throws 100001, null data becomes empty, and filtered
     * names return without error before the initialized check in sendEvent. Only accepted events
     * can throw 100000.
     */
    @Override
    public void commitEvent(String event, Map<String, ? extends Object> data) throws XDataException {
        if (TextUtils.isEmpty(event)) {
            throw new XDataException("event参数为空", 100001);
        }
        if (data == null) {
            log.w("参数数据为空!");
            data = new HashMap<>();
        }

        if (isKeywordOrBlackListed(event)) {
            log.w(TAG_PREFIX + "event is in black list and filtered, event:" + event);
            return;
        }
        if (!isWhiteListed(event)) {
            log.w(TAG_PREFIX + "event is not in white list and filtered, event:" + event);
            return;
        }

        if (debuggable) {
            Log.d("XDataSdk", "event:[" + event + "] data:[" + JsonUtils.getGson().toJson(data) + "]");
        }
        sendEvent(event, toStringMap(data), false);
    }

    /**
     * Same path as commitEvent but marked urgent, so non-priority events are committed with addLt.
     */
    @Override
    public void commitEventPriorityHigh(String event, Map<String, ? extends Object> data) throws XDataException {
        if (TextUtils.isEmpty(event)) {
            throw new XDataException("event参数为空", 100001);
        }
        if (data == null) {
            log.w("参数数据为空!");
            data = new HashMap<>();
        }

        if (isKeywordOrBlackListed(event)) {
            log.w(TAG_PREFIX + "event is in black list and filtered, event:" + event);
            return;
        }
        if (!isWhiteListed(event)) {
            log.w(TAG_PREFIX + "event is not in white list and filtered, event:" + event);
            return;
        }

        if (debuggable) {
            Log.d("XDataSdk", "event:[" + event + "] data:[" + JsonUtils.getGson().toJson(data) + "]");
        }

        sendEvent(event, toStringMap(data), true);
    }

    /**
     * Filtering runs before normalizeData, so an empty name is checked against the lists before it
     * throws 100001. Accepted events always go to upload() with addLt, whatever their priority.
     */
    @Override
    public void commitEventSync(String eventName, Map<String, ? extends Object> data) throws XDataException {

        if (isKeywordOrBlackListed(eventName)) {
            log.w(TAG_PREFIX + "commitEventSync skip, event is in black list and filtered, event:" + eventName);
            return;
        }
        if (!isWhiteListed(eventName)) {
            log.w(TAG_PREFIX + "commitEventSync skip, event is not white list and filtered, event:" + eventName);
            return;
        }

        Map<String, ? extends Object> tdata = normalizeData(eventName, data);
        if (!initialized) {
            throw new XDataException("SDK未初始化", 100000);
        }
        Map<String, String> map = toStringMap(tdata);
        appendCommonFields(map);
        XDataLog.newAcLogItem("commit_event").add("event", eventName).add(map).addLt().upload();
    }

    /**
     * Only the blacklist applies here, not the whitelist. The map is sent straight through
     * IAcLogReport, bypassing the commit queue, and nothing is sent when no report is available.
     * Server and role fields are added only when non-empty. Both callbacks ignore the outcome, so
     * a failed heartbeat is not retried here.
     */
    @Override
    public void onHeartBeat() {
        log.d("XDataSdk beep");
        if (isBlackListed(ReservedEvents.HEARTBEAT_EVENT)) {
            log.w(TAG_PREFIX + "beep event:" + ReservedEvents.HEARTBEAT_EVENT + " is in black list, now return");
            return;
        }
        IAcLogReport report = XDataLog.getAcLogReport();
        if (report != null) {
            Map<String, String> map = new HashMap<>();
            appendCommonFields(map);
            map.put("country", EnvironmentInfo.getCountry());
            map.put("language", EnvironmentInfo.getLanguage());
            map.put("timeZone", EnvironmentInfo.getTimeZone());

            if (!TextUtils.isEmpty(ServerRoleInfo.getServerId())) {
                map.put("serverId", ServerRoleInfo.getServerId());
            }
            if (!TextUtils.isEmpty(ServerRoleInfo.getServerName())) {
                map.put("serverName", ServerRoleInfo.getServerName());
            }
            if (!TextUtils.isEmpty(ServerRoleInfo.getRoleId())) {
                map.put("roleId", ServerRoleInfo.getRoleId());
            }
            if (!TextUtils.isEmpty(ServerRoleInfo.getRoleName())) {
                map.put("roleName", ServerRoleInfo.getRoleName());
            }
            if (!TextUtils.isEmpty(ServerRoleInfo.getRoleLevel())) {
                map.put("roleLevel", ServerRoleInfo.getRoleLevel());
            }
            map.put("event", ReservedEvents.HEARTBEAT_EVENT);
            report.upload(JsonUtils.getGson().toJson(map).toString(), new IAcLogReportListener() {
                @Override
                public void onUploadSuccess() {

                }

                @Override
                public void onUploadFailed(Exception e) {
                }
            });
        }
    }

    /**
     * Only sets the flag; it takes effect at the next startService.
     */
    @Override
    public void enableInnerForegroundStateChecker() {
        log.d("enableInnerForegroundStateChecker");
        innerForegroundEnabled = true;
    }

    @Override
    public void flush() {
        XDataLog.persist();
    }

    /**
     * Returns null until onCreate has succeeded and again after onDestroy.
     */
    @Override
    public String getRunId() {
        if (!initialized) {
            return null;
        }
        return EnvironmentInfo.getUuid();
    }

    @Override
    public boolean isDebugMode() {
        return debuggable;
    }

    /**
     * validateParam runs before the initialized check, so a repeated call with bad params still
     * throws. A repeated call with good params replaces initParam but keeps the existing config.
     * setConfig runs before initialize so debug logging covers initialization.
     */
    @Override
    public synchronized void onCreate(InitParam params, AgaConfig config) {
        log.d("onCreate");
        validateParam(params);
        if (initialized) {
            log.d("已初始化成功.");
            return;
        }
        this.setConfig(config);
        initialize(params);
        SdkLifecycle.getInstance().init(params.context, params);
        try {
            //原生启动
            commitEventSync("sdk.startup.native", null);
        } catch (Exception e) {
            log.e(e);
        }
    }

    /**
     * Logs are persisted before XDataLog stops. After this, commit calls throw 100000. Config and
     * debug mode are left as they were.
     */
    @Override
    public synchronized void onDestroy() {
        log.d("onDestroy");
        XDataLog.persist();
        XDataLog.stop();
        initParam = null;
        initialized = false;
        HeartBeatManager.getInstance().stop();
        ForegroundMonitor.getInstance().stopMonitoring();
    }

    /**
     * External counterpart of onStateChanged; it drives the heartbeat directly without updating
     * the foreground field.
     */
    @Override
    public void onForegroundStateChanged(boolean foreground) {
        log.d(TAG_PREFIX + "onForegroundStateChanged:" + foreground);
        if (foreground) {
            HeartBeatManager.getInstance().resume();
        } else {
            HeartBeatManager.getInstance().pause();
        }
    }

    @Override
    public void onPause() {
        LocationHelper.pauseGps();
    }

    @Override
    public void onResume() {
        LocationHelper.resumeGps();
    }

    /**
     * Null params are ignored. Otherwise initParam is stored even when the SDK is not initialized,
     * before that case throws 100000. SdkLifecycle is updated only when AppContext holds a
     * context.
     */
    @Override
    public void onUpdate(InitParam params) throws XDataException {
        if (params == null) {
            return;
        }
        this.initParam = params;
        if (!initialized) {
            throw new XDataException("SDK未初始化", 100000);
        }
        if (AppContext.getContext() != null) {
            SdkLifecycle.getInstance().update(AppContext.getContext(), params);
        }
    }

    /**
     * Enabling sets DEBUG for two package prefixes and recreates the logger so the new levels
     * apply. Disabling only clears the flag and leaves the logger configuration unchanged.
     */
    @Override
    public void setDebugMode(boolean mode) {
        debuggable = mode;
        Log.d(TAG_PREFIX, "setDebugMode:" + mode);
        if (mode) {
            Map<String, String> info = new HashMap<>();
            info.put("cn.melbenex.sdk", "DEBUG");
            info.put("cn.melbenex.library", "DEBUG");
            NGLog.loadConfig(info);
            //重新生成一个log实例
            log = NGLog.createNGLog(XDataSdkImpl.class.getName());
        }
    }

    /**
     * Replaces the config before starting services, so startServices reads the same object that
     * getConfig returns.
     */
    @Override
    public void startService(AgaConfig config) {
        this.setConfig(config);
        this.startServices(config);
    }

    /**
     * Only two fields are merged into the existing config in place: a non-empty apiServer and a
     * non-zero uploadTime. uploadTime 3000 is stored as 3000, but the send interval becomes 5000,
     * matching the floor in startServices.
     */
    @Override
    public void updateConfig(AgaConfig config) {
        if (null == config || null == this.config) {
            log.w("updateConfig config is null or mAgaConfig is null!");
            return;
        }

        if (!TextUtils.isEmpty(config.apiServer)) {
            this.config.apiServer = config.apiServer;
            log.d("updateConfig apiServer:" + config.apiServer);
        }
        if (config.uploadTime != 0) {
            this.config.uploadTime = config.uploadTime;
            log.d("updateConfig uploadTime:" + config.uploadTime);
            int ta = config.uploadTime >= 5000 ? config.uploadTime : 5000;
            XDataLog.setHighPrioritySendInterval(ta);
        }
    }

}
