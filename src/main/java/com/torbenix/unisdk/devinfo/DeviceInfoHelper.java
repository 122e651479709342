/*
 * Converts a device-info JSON object, keyed with snake_case names, into two report objects whose
 * keys are the public constants. getBaseObject produces identifiers with one chosen primary device
 * ID, plus brand, model, OS level, resolution and an optional UA and IP. getCompleteExtraObject
 * produces Android ID, country, language, time zone, an emulator flag, UA and an optional IP. Both
 * read the object given to the constructor and return null when it is null. If mUpdateBaseObj or
 * mUpdateCompleteObj is non-null, the matching getter returns that object instead. Missing source
 * fields become empty strings, zero or false because only opt* reads are used.
 */
package com.torbenix.unisdk.devinfo;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfoHelper {
    /**
     * Written under "os" in every base object.
     */
    public static final String OS = "android";
    /**
     * When non-null, the matching getter returns this object as-is instead of building a new one.
     */
    private JSONObject mUpdateCompleteObj;
    private JSONObject mUpdateBaseObj;

    public static final String CONST_DEVICE_IMEI = "imei";
    public static final String CONST_DEVICE_UTDID = "utdid";
    public static final String CONST_DEVICE_UUID = "uuid";
    public static final String CONST_DEVICE_BRAND = "brand";
    public static final String CONST_DEVICE_MODEL = "model";
    /**
     * Built in getBaseObject as width, then "*", then height.
     */
    public static final String CONST_DEVICE_RES = "res";//res = "960*640";
    public static final String CONST_DEVICE_MAC = "mac";
    public static final String CONST_DEVICE_COUNTRY = "country";
    public static final String CONST_DEVICE_FR = "fr";
    public static final String CONST_DEVICE_OS = "os";
    public static final String CONST_DEVICE_IP = "ip";
    public static final String CONST_DEVICE_OPERATOR = "operator";
    public static final String CONST_DEVICE_NET = "net";
    public static final String CONST_DEVICE_HARDWARE = "hwf";
    public static final String CONST_DEVICE_CPU = "cpu";
    public static final String CONST_DEVICE_RAM_SIZE = "ramSize";
    public static final String CONST_DEVICE_SDCARD_SIZE = "sdcardSize";
    public static final String CONST_DEVICE_OPENGL_VER = "oglVer";
    public static final String CONST_DEVICE_TIME_ZONE = "timeZone";

    public static final String CONST_CLOUD_MODE = "cloud_mode";
    public static final String CONST_APK_BUILD_SEQ = "apkBuildSeq";

    /**
     * deviceIdType holds one of the DEVICE_ID_TYPE_* values, naming which identifier was copied
     * into deviceId.
     */
    public static final String CONST_DEVICE_ID_TYPE = "deviceIdType";
    public static final String CONST_DEVICE_ID = "deviceId";
    public static final String CONST_DEVICE_IMSI = "imsi";
    public static final String CONST_DEVICE_ICCID = "iccid";
    public static final String CONST_UA = "ua";
    public static final String CONST_DEVICE_TIME = "time";
    public static final String CONST_DEVICE_TOTAL_SIZE = "totalSize";
    public static final String CONST_DEVICE_PHONE = "phone";
    public static final String CONST_DEVICE_GAID = "gaid";
    public static final String CONST_DEVICE_IDFA = "idfa";
    public static final String CONST_DEVICE_RUNID = "runid";
    public static final String CONST_DEVICE_ANDROID_ID = "androidID";
    public static final String CONST_DEVICE_LANGUAGE = "language";
    public static final String CONST_IS_SIMULATOR = "isSimulator";
    public static final String CONST_DEVICE_CPU_MIN_FREQ = "cpuMinFreq";
    public static final String CONST_DEVICE_CPU_MAX_FREQ = "cpuMaxFreq";
    public static final String CONST_DEVICE_CPU_HARDWARE = "cpuHardware";
    public static final String CONST_DEVICE_LATITUDE = "latitude";
    public static final String CONST_DEVICE_LONGITUDE = "longitude";
    public static final String CONST_DEVICE_OAID = "oaid";

    // User IP address
    public static final String CONST_USER_DEVICE_IP = "user_ip";
    public static final String DEVICE_ID_TYPE_IMEI = "imei";
    public static final String DEVICE_ID_TYPE_GAID = "gaid";
    public static final String DEVICE_ID_TYPE_IDFA = "idfa";

    private JSONObject mEjoyDevObj;

    /**
     * Key names as they appear in the constructor's JSON. They differ from the output constants;
     * for example android_id becomes androidID, and screen_width and screen_height merge into res.
     */
    private interface LuaDevKey {
        String KEY_IMEI = "imei";
        String KEY_UTDID = "utdid";
        String KEY_ANDROID_ID = "android_id";
        String KEY_OAID = "oaid";
        String KEY_GAID = "gaid";
        String KEY_IDFA = "idfa";
        String KEY_MODEL = "model";
        String KEY_SCREEN_HEIGHT = "screen_height";
        String KEY_SCREEN_WIDTH = "screen_width";
        String KEY_OS_VERSION = "os_version";
        String KEY_UA = "ua";
        String KEY_IP = "ip";
        String KEY_CLOUD_MODE = "cloud_game_mode";
        String KEY_TIME_ZONE = "time_zone";
        String KEY_LANGUAGE = "language";
        String KEY_COUNTRY = "country";
        String KEY_IS_SIMULATOR = "is_simulator";
        String KEY_BRAND = "brand";
        String KEY_APK_BUILD_SEQ = "apk_build_seq";
        String KEY_VERSIONS = "versions";
    }

    /**
     * Only the reference is kept, so later changes to that object affect any result built
     * afterwards.
     */
    public DeviceInfoHelper(JSONObject ejoyDevObj) {
        this.mEjoyDevObj = ejoyDevObj;
    }

    public JSONObject getBaseObject() {
        if (mEjoyDevObj == null) {
            return null;
        }

        if (mUpdateBaseObj != null) {
            return mUpdateBaseObj;
        }

        JSONObject object = new JSONObject();

        try {

            // A non-empty IMEI wins, then a non-empty IDFA; otherwise GAID is chosen even if it is
            // empty too, so deviceIdType is set in every case. For example, imei "", idfa "" and
            // gaid "g1" give type gaid and id "g1".
            String imei = mEjoyDevObj.optString(LuaDevKey.KEY_IMEI);
            String gaid = mEjoyDevObj.optString(LuaDevKey.KEY_GAID);
            String idfa = mEjoyDevObj.optString(LuaDevKey.KEY_IDFA);

            // device id priority: imei, then idfa, then gaid
            if (!TextUtils.isEmpty(imei)) {
                object.put(CONST_DEVICE_ID_TYPE, DEVICE_ID_TYPE_IMEI);
                object.put(CONST_DEVICE_ID, imei);
            } else if (!TextUtils.isEmpty(idfa)) {
                object.put(CONST_DEVICE_ID_TYPE, DEVICE_ID_TYPE_IDFA);
                object.put(CONST_DEVICE_ID, idfa);
            } else {
                object.put(CONST_DEVICE_ID_TYPE, DEVICE_ID_TYPE_GAID);
                object.put(CONST_DEVICE_ID, gaid);
            }

            // All three identifiers are also stored under their own keys, empty or not, next to
            // the chosen one.
            object.put(CONST_DEVICE_IMEI, imei);
            object.put(CONST_DEVICE_GAID, gaid);
            object.put(CONST_DEVICE_IDFA, idfa);
            object.put(CONST_DEVICE_OAID, mEjoyDevObj.optString(LuaDevKey.KEY_OAID));

            object.put(CONST_DEVICE_UTDID, mEjoyDevObj.optString(LuaDevKey.KEY_UTDID));

            object.put(CONST_DEVICE_OS, OS);

            object.put(CONST_DEVICE_BRAND, mEjoyDevObj.optString(LuaDevKey.KEY_BRAND));
            object.put(CONST_DEVICE_MODEL, mEjoyDevObj.optString(LuaDevKey.KEY_MODEL));

            // fr is written only when a versions sub-object holds a non-empty os_version; for
            // example "30" gives "API Level-30".
            JSONObject version = mEjoyDevObj.optJSONObject(LuaDevKey.KEY_VERSIONS);
            if (version != null) {
                String osVersion = version.optString(LuaDevKey.KEY_OS_VERSION);
                if (!TextUtils.isEmpty(osVersion)) {
                    String fr = "API Level-" + osVersion;
                    object.put(CONST_DEVICE_FR, fr);
                }
            }

            // Missing sizes read as 0, so res becomes "0*0"; width comes first, so width 1920 and
            // height 1080 give "1920*1080".
            int screenHeight = mEjoyDevObj.optInt(LuaDevKey.KEY_SCREEN_HEIGHT);
            int screenWidth = mEjoyDevObj.optInt(LuaDevKey.KEY_SCREEN_WIDTH);
            String res = screenWidth + "*" + screenHeight;
            object.put(CONST_DEVICE_RES, res);
            object.put(CONST_CLOUD_MODE, mEjoyDevObj.optString(LuaDevKey.KEY_CLOUD_MODE));
            object.put(CONST_APK_BUILD_SEQ, mEjoyDevObj.optString(LuaDevKey.KEY_APK_BUILD_SEQ));

            // The ua and user_ip keys are left out entirely when empty, unlike the identifier
            // fields above.
            String ua = mEjoyDevObj.optString(LuaDevKey.KEY_UA);
            if (!TextUtils.isEmpty(ua)) {
                object.put(CONST_UA, ua);
            }

            String ip = mEjoyDevObj.optString(LuaDevKey.KEY_IP);
            if (!TextUtils.isEmpty(ip)) {
                object.put(CONST_USER_DEVICE_IP, ip);
            }
        } catch (JSONException e) {
        }
        // If a put throws, the fields added so far are still returned.
        return object;
    }

    /*
     *
     * “language”
     * “time_zone”
     * “country”
     * “android_id”
     * */
    public JSONObject getCompleteExtraObject() {
        // Same null-source and preset-object rules as getBaseObject.
        if (mEjoyDevObj == null) {
            return null;
        }

        if (mUpdateCompleteObj != null) {
            return mUpdateCompleteObj;
        }

        JSONObject object = new JSONObject();
        try {
            object.put(CONST_DEVICE_ANDROID_ID, mEjoyDevObj.optString(LuaDevKey.KEY_ANDROID_ID));
            object.put(CONST_DEVICE_COUNTRY, mEjoyDevObj.optString(LuaDevKey.KEY_COUNTRY));
            object.put(CONST_DEVICE_LANGUAGE, mEjoyDevObj.optString(LuaDevKey.KEY_LANGUAGE));
            object.put(CONST_DEVICE_TIME_ZONE, mEjoyDevObj.optString(LuaDevKey.KEY_TIME_ZONE));
            // Read as a boolean, which is false when missing, and stored as the string "true" or
            // "false".
            object.put(CONST_IS_SIMULATOR, String.valueOf(mEjoyDevObj.optBoolean(LuaDevKey.KEY_IS_SIMULATOR)));

            // Unlike getBaseObject, ua is always written here, even when empty, while user_ip is
            // still added only when non-empty.
            object.put(CONST_UA, mEjoyDevObj.optString(LuaDevKey.KEY_UA));

            String ip = mEjoyDevObj.optString(LuaDevKey.KEY_IP);
            if (!TextUtils.isEmpty(ip)) {
                object.put(CONST_USER_DEVICE_IP, ip);
            }

            // Both return paths hand back the same object, partly filled if a put threw.
            return object;
        } catch (JSONException e) {
        }
        return object;
    }
}
