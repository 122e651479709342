/*
 * Builds one analytics event record from an event name and a string map of parameters, ready to be
 * serialized as time, appId, event, src, params and envInfo. create removes time, runid and the
 * account keys from the caller's map before params is built, and removes the network and location
 * keys afterwards while devInfo is filled. The other entries are converted value by value into
 * params. Environment sections come from ComponentHub: game and channel info on every call, user
 * info for role events that lack an account id, and a base or complete device object chosen by
 * event name.
 */
package cn.melbenex.sdk.event;

import android.text.TextUtils;

import cn.melbenex.sdk.xdata.ComponentHub;
import cn.melbenex.sdk.deviceinfo.EnvironmentInfo;
import cn.melbenex.sdk.deviceinfo.GameInfo;
import cn.melbenex.sdk.utils.JsonUtils;

import com.fenvevio.aclog.log.NGLog;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LogEvent {
    private static NGLog log = NGLog.createNGLog(LogEvent.class.getName());

    private static JsonParser parser = new JsonParser();

    @Expose
    @SerializedName("time")
    private long time;

    @Expose
    @SerializedName("appId")
    private String appId;

    @Expose
    @SerializedName("event")
    private String event;

    @Expose
    @SerializedName("src")
    private String src;

    @Expose
    @SerializedName("params")
    private JsonObject params;

    @Expose
    @SerializedName("envInfo")
    private EnvInfo envInfo;

    private static class EnvInfo {
        @Expose
        @SerializedName("devInfo")
        private JsonObject devInfo;

        @Expose
        @SerializedName("accInfo")
        private JsonObject accInfo;

        @Expose
        @SerializedName("gmInfo")
        private JsonObject gmInfo;

        @Expose
        @SerializedName("chInfo")
        private JsonObject chInfo;

        @Expose
        @SerializedName("runId")
        private String runId;
    }

    /**
     * Callers must pass a non-null event and params. The map is modified, because keys consumed
     * here are removed from it, so callers that still need those entries should pass a copy.
     */
    public static LogEvent create(String event, Map<String, String> params) {
        assert event != null;
        assert params != null;

        LogEvent logEvent = new LogEvent();

        logEvent.time = System.currentTimeMillis();
        logEvent.appId = GameInfo.getGameId();
        logEvent.src = GameInfo.getBizSrc();
        logEvent.event = event;

        logEvent.envInfo = new EnvInfo();
        logEvent.envInfo.runId = EnvironmentInfo.getUuid();

        //用户自定义的时间
        String customTime = params.remove("time");
        // A "time" entry overrides the clock if it parses as a long. For example, "12345" sets
        // time to 12345, while "abc" is logged and the current millis are kept. Empty or missing
        // values are ignored.
        if (!android.text.TextUtils.isEmpty(customTime)) {
            try {
                logEvent.time = Long.parseLong(customTime);
            } catch (NumberFormatException e) {
                log.e(e);
            }
        }

        //重置的runid
        String customRunId = params.remove("runid");
        // Only the lowercase key "runid" is consulted, and an empty value leaves the run id from
        // EnvironmentInfo.getUuid().
        if (!android.text.TextUtils.isEmpty(customRunId)) {
            logEvent.envInfo.runId = customRunId;
        }

        JsonObject gmInfo = JsonUtils.toJsonObject(ComponentHub.getInstance().getGameInfo().toJson());
        logEvent.envInfo.gmInfo = gmInfo;

        JsonObject chInfo = JsonUtils.toJsonObject(ComponentHub.getInstance().getChannelInfo().toChannelJson());
        logEvent.envInfo.chInfo = chInfo;

        // Account fields are taken only when "accountId" is present. org.json drops a key whose
        // put value is null, so an absent personId, ucid, chUserType or chuid does not appear, but
        // each is still removed from params.
        JSONObject accInfo = new JSONObject();
        String accountId = params.remove("accountId");
        if (accountId != null) {
            try {
                accInfo.put("accountId", accountId);
                accInfo.put("personId", params.remove("personId"));
                accInfo.put("ucid", params.remove("ucid"));
                accInfo.put("chUserType", params.remove("chUserType"));
                accInfo.put("chuid", params.remove("chuid"));
            } catch (JSONException e) {
                log.e(e);
            }
        }

        JsonObject accInfoJson;
        // accInfo is empty only when no accountId was supplied. In that case, events whose name
        // starts with "sdk.role" fall back to the hub's current user info, and every other event
        // gets an empty accInfo object.
        if (accInfo.length() == 0 && event.startsWith("sdk.role")) {
            accInfoJson = JsonUtils.toJsonObject(ComponentHub.getInstance().getUserInfo().toJson());
        } else {
            accInfoJson = JsonUtils.toJsonObject(accInfo);
        }

        logEvent.envInfo.accInfo = accInfoJson;

        //extra params.
        logEvent.params = JsonUtils.toJsonObject(convertParams(params));

        //devInfo
        JsonObject devInfoObj = JsonUtils.toJsonObject(buildNetworkInfo(event, params));
        logEvent.envInfo.devInfo = devInfoObj;

        return logEvent;
    }

    /**
     * Copies every entry, keeping JsonUtils.parseValue's result when it is non-null and the raw
     * string otherwise. A null map gives an empty result.
     */
    private static Map<String, Object> convertParams(Map<String, String> params) {
        Map<String, Object> result = new HashMap<>();

        if (params == null) {
            return result;
        }

        for (String key : params.keySet()) {
            String value = params.get(key);

            Object parsed;
            if ((parsed = JsonUtils.parseValue(value)) != null) {
                result.put(key, parsed);
            } else {
                result.put(key, value);
            }
        }

        return result;
    }

    /**
     * True only for the exact names sdk.startup, sdk.startup.native and sdk.install. These get the
     * complete device object instead of the base one.
     */
    private static boolean isStartupEvent(String event) {
        return !TextUtils.isEmpty(event) &&
                ("sdk.startup".equals(event)
                        || "sdk.startup.native".equals(event)
                        || "sdk.install".equals(event));
    }

    /**
     * Picks the device object by event name, then moves each non-empty net, ip, latitude,
     * longitude and uuid entry from params into it as a string, overwriting any field of the same
     * name. Each key is removed from params even when its value is empty, and a failed put is
     * logged and skipped.
     */
    private static JSONObject buildNetworkInfo(String event, Map<String, String> params) {
        JSONObject devInfoObj;
        if (isStartupEvent(event)) {
            devInfoObj = ComponentHub.getInstance().getDeviceInfo().getCompleteObject();
        } else {
            devInfoObj = ComponentHub.getInstance().getDeviceInfo().getBaseObject();
        }

        String net = params.remove("net");
        if (!TextUtils.isEmpty(net)) {
            try {
                devInfoObj.put("net", net);
            } catch (JSONException e) {
                log.e(e);
            }
        }

        String ip = params.remove("ip");
        if (!TextUtils.isEmpty(ip)) {
            try {
                devInfoObj.put("ip", ip);
            } catch (JSONException e) {
                log.e(e);
            }
        }

        String latitude = params.remove("latitude");
        if (!TextUtils.isEmpty(latitude)) {
            try {
                devInfoObj.put("latitude", latitude);
            } catch (JSONException e) {
                log.e(e);
            }
        }

        String longitude = params.remove("longitude");
        if (!TextUtils.isEmpty(longitude)) {
            try {
                devInfoObj.put("longitude", longitude);
            } catch (JSONException e) {
                log.e(e);
            }
        }

        String uuid = params.remove("uuid");
        if (!TextUtils.isEmpty(uuid)) {
            try {
                devInfoObj.put("uuid", uuid);
            } catch (JSONException e) {
                log.e(e);
            }
        }

        return devInfoObj;
    }
}
