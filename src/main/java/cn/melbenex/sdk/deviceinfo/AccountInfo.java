/*
 * Holds the user and session identifiers in static fields shared by the whole process. init fills
 * them from an InitParam, and the static getters read them back. A field whose parameter is empty
 * keeps its earlier value, so repeated init calls only overwrite what they supply. toJson packs
 * five of the identifiers under the KEY_ constants and leaves out the session id, which
 * CommonParams reads through getSessionId.
 */
package cn.melbenex.sdk.deviceinfo;

import android.content.Context;
import android.text.TextUtils;

import cn.melbenex.sdk.export.InitParam;
import cn.melbenex.sdk.utils.prefs.PrefsUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountInfo {
    public static final String KEY_ACCOUNT_ID = "accountId";
    public static final String KEY_CH_USER_TYPE = "chUserType";
    public static final String KEY_CHUID = "chuid";
    public static final String KEY_PERSON_ID = "personId";
    public static final String KEY_UCID = "ucid";
    /**
     * Every field starts as "" rather than null, so the getters return "" until init or
     * setSessionId assigns a value.
     */
    private static String chuid = "";
    private static String accountId = "";
    private static String personId = "";
    private static String reservedValue = "";
    private static String sessionId = "";
    private static String channelUserType = "";
    private static String ucId = "";

    // A value of "empty" clears the stored field.
    public static void init(Context context, InitParam params) {
        // A null InitParam is reported and leaves every field untouched.
        if (params == null) {
            ErrorReporter.reportError("AccountInfo", "InitParam is null");
            return;
        }

        // Unlike the other fields, the session id is reassigned on every call: an empty si falls
        // back to the value saved in app preferences, or "" if none is saved.
        if (TextUtils.isEmpty(params.si)) {
            sessionId = PrefsUtils.appPrefs.getString("cn.melbenex.xdatasdk.pref.si", "");
        } else {
            sessionId = params.si;
        }

        // A null or empty parameter keeps the current value, and only the literal "empty" resets
        // it. For example, chUserType "empty" stores "" while "x" stores "x".
        if (!TextUtils.isEmpty(params.chUserType)) {
            if ("empty".equals(params.chUserType)) {
                channelUserType = "";
            } else {
                channelUserType = params.chUserType;
            }
        }

        if (!TextUtils.isEmpty(params.chuid)) {
            if ("empty".equals(params.chuid)) {
                chuid = "";
            } else {
                chuid = params.chuid;
            }
        }

        if (!TextUtils.isEmpty(params.ucId)) {
            if ("empty".equals(params.ucId)) {
                ucId = "";
            } else {
                ucId = params.ucId;
            }
        }

        if (!TextUtils.isEmpty(params.accountId)) {
            if ("empty".equals(params.accountId)) {
                accountId = "";
            } else {
                accountId = params.accountId;
            }
        }

        if (!TextUtils.isEmpty(params.personId)) {
            if ("empty".equals(params.personId)) {
                personId = "";
            } else {
                personId = params.personId;
            }
        }
    }

    /**
     * Stores null as given; CommonParams turns a null session id into "".
     */
    public static void setSessionId(String sid) {
        sessionId = sid;
    }

    public static String getSessionId() {
        return sessionId;
    }

    public static String getChannelUserType() {
        return channelUserType;
    }

    public static String getChuid() {
        return chuid;
    }

    public static String getAccountId() {
        return accountId;
    }

    public static String getPersonId() {
        return personId;
    }

    public static String getUcId() {
        return ucId;
    }

    /**
     * Reads only the static fields, so every instance produces the same JSON.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        // A JSONException from put is swallowed, so a failure returns a partly filled object
        // instead of throwing.
        try {
            json.put(KEY_CH_USER_TYPE, getChannelUserType());
            json.put(KEY_CHUID, getChuid());
            json.put(KEY_ACCOUNT_ID, getAccountId());
            json.put(KEY_PERSON_ID, getPersonId());
            json.put(KEY_UCID, getUcId());
        } catch (JSONException ignore) {
        }
        return json;
    }
}
