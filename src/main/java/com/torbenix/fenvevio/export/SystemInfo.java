/*
 * Exposes device storage figures and locale details as static calls, passing storage queries
 * straight through to DeviceInfoUtil and converting locale strings to lower case before returning
 * them.
 */
package com.torbenix.fenvevio.export;

import android.content.Context;
import android.text.TextUtils;

import com.torbenix.fenvevio.utils.DeviceInfoUtil;
import com.torbenix.fenvevio.utils.LocaleUtil;

public class SystemInfo {
    public static long getAvailableExternalStorageSize() {
        return DeviceInfoUtil.getAvailableExternalStorageSize();
    }

    public static long getAvailableInternalStorageSize() {
        return DeviceInfoUtil.getAvailableInternalStorageSize();
    }

    public static long getExternalStorageSize() {
        return DeviceInfoUtil.getExternalStorageSize();
    }

    public static long getInternalStorageSize() {
        return DeviceInfoUtil.getInternalStorageSize();
    }

    /**
     * A null or empty language is returned unchanged, without lower-casing.
     */
    public static String getLanguage(Context context) {
        String language = DeviceInfoUtil.getLanguage(context);
        if(!TextUtils.isEmpty(language)) {
            language = language.toLowerCase();
        }
        return language;
    }

    /**
     * When DeviceInfoUtil reports no script, LocaleUtil's compatibility lookup supplies one, and
     * either result is then lower-cased.
     */
    public static String getScript(Context context) {
        String script = DeviceInfoUtil.getScript(context);
        if (TextUtils.isEmpty(script)) {
            script = LocaleUtil.getCompatScript(context);
        }
        if(!TextUtils.isEmpty(script)) {
            script = script.toLowerCase();
        }
        return script;
    }

    /**
     * The script is appended with a hyphen only when one was found, so language "zh" with script
     * "hant" gives "zh-hant", while no script leaves the language alone.
     */
    public static String getLanguageAndScript(Context context) {
        String language = getLanguage(context);
        String script = getScript(context);
        if(!TextUtils.isEmpty(script)) {
            language += "-" + script;
        }
        return language;
    }
}
