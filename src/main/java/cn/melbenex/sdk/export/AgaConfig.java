/*
 * Holds the settings for event collection and upload, such as intervals, batch size, retry count,
 * store limits, server address and the caData pair. It also holds three per-event filters: a
 * blacklist of prefixes or exact names, a whitelist of event prefixes, and a whitelist of privacy
 * field names. The nested Builder writes straight into one AgaConfig and build() returns that same
 * object, so Builder calls made after build() still change the returned config. The two blacklist
 * sets are private and are filled only through setBlackEventObj, while every other setting is a
 * public field that can be overwritten directly.
 */
package cn.melbenex.sdk.export;

import android.text.TextUtils;
import android.util.Pair;

import com.fenvevio.aclog.log.NGLog;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class AgaConfig {

    private static final String TAG = AgaConfig.class.getSimpleName();
    private static final NGLog L = NGLog.createNGLog(AgaConfig.class.getName());

    /**
     * Intervals are milliseconds written as seconds times 1000: 120 * 1000 is two minutes and 5 *
     * 1000 is five seconds.
     */
    public static final int DEFAULT_HEART_BEAT_INTERVAL = 120 * 1000;
    public static final int DEFAULT_LOW_PRIORITY_SEND_INTERVAL = 120 * 1000;
    public static final int DEFAULT_HIGH_PRIORITY_SEND_INTERVAL = 5 * 1000;
    public static final int DEFAULT_MAX_UPLOAD_COUNT = 50;
    public static final int DEFAULT_RETRY_COUNT = 1;
    public static final int DEFAULT_MAX_STORE_SIZE = 10000;
    public static final int DEFAULT_DATABASE_EXPIRE_DAYS = 7;
    public static final int DEFAULT_UPLOAD_TIME = 30 * 1000;

    public static final String NOT_CORE_EVENT = "NOT_CORE_EVENT";
    /**
     * These are the values accepted in the "type" key of the object given to
     * Builder.setBlackEventObj, and they choose whether its "data" array fills the prefix set or
     * the exact-name set.
     */
    interface BlackEventType {
        String TYPE_PREFIX = "event_prefix";
        String TYPE_EVENT_ARR = "event_arr";
    }

    /** 白名单事件的前缀字符串 **/
    public static final String[] WHITE_EVENT_PREFIX_ARR = {"game.", "client.", "sdk."};
    public static final int DEFAULT_LOG_FLUSH_INTERVAL = 5 * 1000;

    /**
     * Builder.setCAData sets this to a pair of the given id and byte array; it stays null until
     * then.
     */
    public Pair<String, byte[]> caData;
    public boolean debuggable;

    /**
     * false表示不上传内部事件
     **/
    public boolean uploadInternalEvents = false;

    /**
     * When this is null or empty, isFieldInWhiteList accepts every field name.
     */
    public String[] whitePrivacyFields = null;
    /** 心跳上传日志的间隔，单位：毫秒，默认2分钟 **/
    public int heartTime = DEFAULT_HEART_BEAT_INTERVAL;
    /**
     * Defaults to the five-second high priority interval, not the two-minute low priority one.
     */
    public int uploadTime = DEFAULT_HIGH_PRIORITY_SEND_INTERVAL;
    /** 上传失败的重连次数，默认重连1次 **/
    public int retryCount = DEFAULT_RETRY_COUNT;

    /** 单次上传日志的条数，默认50条 **/
    public int maxUploadCount = DEFAULT_MAX_UPLOAD_COUNT;
    /** 上传事件前缀的白名单 **/
    public String[] whiteEventPrefixArr = null;

    public int maxStoreSize = DEFAULT_MAX_STORE_SIZE;

    public int expire = DEFAULT_DATABASE_EXPIRE_DAYS;

    public String apiServer = "http://analytics-log.example/client/";

    /** 是否检测位置信息 **/
    public boolean gpsEnable = false;

    /**
     * Filled only by Builder.setBlackEventObj, which empties both sets first and then fills at
     * most one of them.
     */
    private Set<String> blackEventPrifixSet = new HashSet<String>();
    private Set<String> blackEventSet = new HashSet<String>();

    /**
     * 是否为事件黑名单中的事件
     */
    public boolean isEventInBlackList(String event) {
        // A null or empty name is never blacklisted.
        if (TextUtils.isEmpty(event)) {
            L.w("AgaConfigisEventInBlackList skip, event is null");
            return false;
        }

        // Prefixes are checked before exact names, and the first matching prefix returns true;
        // with the prefix "sdk.role", "sdk.role.create" is blacklisted.
        if (blackEventPrifixSet.size() > 0) {
            Iterator<String> it = blackEventPrifixSet.iterator();
            for (; it.hasNext();) {
                String prifix = it.next();
                if (event.startsWith(prifix)) {
                    L.w("AgaConfigisEventInBlackList true event:" + event + ", prefix:" + prifix);
                    return true;
                }
            }
        }

        // An exact, case-sensitive match is required here, so "sdk.role" does not match
        // "sdk.role.create".
        if (blackEventSet.size() > 0) {
            Iterator<String> its = blackEventSet.iterator();
            for (; its.hasNext();) {
                String blackEvent = its.next();
                if (blackEvent.equals(event)) {
                    L.w("AgaConfigisEventInBlackList true event:" + event + ", blackEvent:" + blackEvent);
                    return true;
                }
            }
        }
        L.d("AgaConfigevent NOT in black event set, now return false, event:" + event);
        return false;
    }

    /**
     * Accepts an event that starts with one of the built-in prefixes or with any configured custom
     * prefix; "sdk.user.create" passes on "sdk.", while "shop.buy" passes only if a prefix such as
     * "shop." was set through the Builder.
     */
    public boolean isEventPrefixValid(String event) {
        if (TextUtils.isEmpty(event)) {
            return false;
        }

        for (String prefix : WHITE_EVENT_PREFIX_ARR) {
            if (event.startsWith(prefix)) {
                return true;
            }
        }

        // A null custom array counts as zero prefixes, so only the built-in ones apply.
        int customPrefixCount = whiteEventPrefixArr != null ? whiteEventPrefixArr.length : 0;
        if (customPrefixCount > 0) {
            for (String prefix : whiteEventPrefixArr) {
                if (event.startsWith(prefix)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * With no whitelist configured every name passes; otherwise only a name equal to an entry
     * passes, and TextUtils.equals lets a null name match a null entry.
     */
    public boolean isFieldInWhiteList(String name) {

        if (whitePrivacyFields == null || whitePrivacyFields.length == 0) {
            return true;
        }

        final int size = whitePrivacyFields.length;

        for (int i = 0; i < size; i++) {
            final String field = whitePrivacyFields[i];
            if (TextUtils.equals(field, name)) {
                return true;
            }
        }
        return false;
    }


    public static class Builder {

        /**
         * The single config this builder mutates; build() hands out this instance rather than a
         * copy.
         */
        private AgaConfig mConfig = new AgaConfig();

        public Builder() {
        }

        public Builder setMaxUpload(Integer count) {
            mConfig.maxUploadCount = count;
            return this;
        }

        public Builder setHeartTime(Integer arg) {
            mConfig.heartTime = arg;
            return this;
        }

        public Builder setUploadTime(Integer arg) {
            mConfig.uploadTime = arg;
            return this;
        }

        public Builder setRetryCount(Integer size) {
            mConfig.retryCount = size;
            return this;
        }

        public Builder setUploadInternalEventsEnable(boolean arg) {
            mConfig.uploadInternalEvents = arg;
            return this;
        }

        public Builder debuggable(boolean arg) {
            mConfig.debuggable = arg;
            return this;
        }

        public Builder setWhitePrivacyFields(String[] arrs) {
            mConfig.whitePrivacyFields = arrs;
            return this;
        }

        public Builder setExpire(Integer time) {
            mConfig.expire = time;
            return this;
        }

        public Builder setAgaApiServer(String server) {
            mConfig.apiServer = server;
            return this;
        }

        public Builder setMaxStoreSize(Integer size) {
            mConfig.maxStoreSize = size;
            return this;
        }

        public Builder setCAData(String mclientId, byte[] cert) {
            mConfig.caData = new Pair<>(mclientId, cert);
            return this;
        }

        /**
         * 设置上传事件前缀白名单
         */
        public Builder setWhiteEventPrefixArr(String[] strArr) {
            mConfig.whiteEventPrefixArr = strArr;
            return this;
        }

        /**
         * Replaces the blacklist from an object of the form {"type": "event_prefix" or
         * "event_arr", "data": [...]}. A null object leaves both sets as they were, but any
         * non-null object clears both sets first, so an unknown type or a missing data array
         * leaves the blacklist empty.
         */
        public Builder setBlackEventObj(JSONObject obj) {
            if (obj == null) {
                return this;
            }

            mConfig.blackEventPrifixSet.clear();
            mConfig.blackEventSet.clear();
            String type = obj.optString("type");
            Set<String> blackEventSet = null;
            if (BlackEventType.TYPE_PREFIX.equals(type)) {
                blackEventSet = mConfig.blackEventPrifixSet;
            } else if (BlackEventType.TYPE_EVENT_ARR.equals(type)) {
                blackEventSet = mConfig.blackEventSet;
            }
            // 未知的黑名单类型不做处理
            if (blackEventSet == null) {
                return this;
            }

            JSONArray data = obj.optJSONArray("data");
            int count = data != null ? data.length() : 0;
            for (int i = 0; i < count; i++) {
                // Non-string elements are stored in their string form, and duplicates collapse
                // into one set entry.
                blackEventSet.add(data.optString(i));
            }

            return this;
        }

        public Builder setGpsEnable(boolean enable) {
            mConfig.gpsEnable = enable;
            return this;
        }

        /**
         * Calling build twice yields the same object.
         */
        public AgaConfig build() {
            return mConfig;
        }
    }
}
