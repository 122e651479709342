/*
 * Keeps the channel identifiers in static fields that init fills from an InitParam and
 * toChannelJson writes out under the KEY_ constants. A field changes only when its parameter
 * carries a value, so an empty string or a negative package type keeps the earlier value.
 */
package cn.melbenex.sdk.deviceinfo;

import android.content.Context;
import android.text.TextUtils;

import cn.melbenex.sdk.export.InitParam;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelInfo {
    public static final String KEY_AIRLINE = "airline";
    public static final String KEY_CH = "ch";
    public static final String KEY_PACKAGE_TYPE = "package_type";
    public static final String KEY_SUB_CH = "subCh";
    private static String channelBrand = "";
    /**
     * -1 marks the package type as unset, and toChannelJson leaves it out of the JSON while it
     * stays negative.
     */
    private static int channelPkgType = -1;
    private static String channelId = "";
    private static String subChannelId = "";

    public static String getChannelId() {
        return channelId;
    }

    public static void init(Context context, InitParam params) {
        // A null context or a null InitParam is reported and returns before any field changes; the
        // context is not read otherwise.
        if (context == null) {
            ErrorReporter.reportError("ChannelInfo", "context is null");
            return;
        }
        if (params == null) {
            ErrorReporter.reportError("ChannelInfo", "InitParam is null");
            return;
        }

        if (!TextUtils.isEmpty(params.channelId)) {
            channelId = params.channelId;
        }
        if (!TextUtils.isEmpty(params.subChannelId)) {
            subChannelId = params.subChannelId;
        }
        if (!TextUtils.isEmpty(params.channelBrand)) {
            channelBrand = params.channelBrand;
        }
        // Zero counts as a real package type. For example, 0 replaces -1, while -1 in the params
        // keeps the old value.
        if (params.channelPkgType >= 0) {
            channelPkgType = params.channelPkgType;
        }
    }

    public static String getSubChannelId() {
        return subChannelId;
    }

    public static String getChannelBrand() {
        return channelBrand;
    }

    public JSONObject toChannelJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_CH, getChannelId());
            json.put(KEY_SUB_CH, getSubChannelId());
            json.put(KEY_AIRLINE, getChannelBrand());
            // Same rule as in init: the key is written only for a package type that has been set.
            if (channelPkgType >= 0) {
                json.put(KEY_PACKAGE_TYPE, channelPkgType);
            }
        } catch (JSONException ignore) {
        }
        return json;
    }
}
