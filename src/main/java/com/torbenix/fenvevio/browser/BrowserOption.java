/*
 * Turns the browser options JSON into public fields with fixed defaults, and keeps the parsed
 * object for parceling. Parceling writes that JSON back as a string, and the parcel constructor
 * parses it again, so fields survive a round trip only through the stored JSON. toJSONObject and
 * toString export just compactMode and closeEventData.
 */
package com.torbenix.fenvevio.browser;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BrowserOption implements Parcelable {
    public boolean compactMode;
    public boolean hideCloseBtn;
    public boolean statOpen;
    public boolean statPerformance;
    public boolean statError;
    public boolean useCutout;
    public String traceId;
    public String closeEventData;
    public String fallbackUrl;
    public String webViewId;
    public String fromSource;
    public boolean disableBackKeyPress;
    /**
     * Null when the toolbar key is absent or is not a JSON object.
     */
    public JSONObject toolbarConfig;
    public boolean enbaleAutoMediaPlayback;
    public boolean enableLoading;
    public boolean disableAutoFontSize;
    public String backKeyAction;
    public boolean useFragment; //是否使用fragment 模式
    public boolean preload; // 是否预加载模式
    public boolean preloadKeepAlive; // 预加载开启 webview 是否一直保留
    public boolean preloadRefresh; // 预加载开启 是否刷新 webview
    public boolean useCustomErrorPage;
    public String screenOrientation;

    /**
     * Stays null only if parsing fails, in which case writeToParcel writes "{}".
     */
    private JSONObject jsonObject;

    private BrowserOption(Parcel p) {
        this(p.readString());
    }

    public static final Creator<BrowserOption> CREATOR =
            new Creator<BrowserOption>() {
                @Override
                public BrowserOption createFromParcel(Parcel p) {
                    return new BrowserOption(p);
                }

                @Override
                public BrowserOption[] newArray(int size) {
                    return new BrowserOption[size];
                }
            };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * @param jsonStr {
     *                "compactMode": true,
     *                "closeEventData":"shared_close"
     *                }
     */
    public BrowserOption(String jsonStr) {
        // Defaults are set first, so a parse failure keeps all of them. The opt reads below do not
        // throw, so after a successful parse every field is set from JSON or its default.
        this.compactMode = false;
        this.hideCloseBtn = false;
        this.statOpen = true;
        this.statPerformance = false;
        this.statError = true; // 默认true
        this.useCutout = false;
        this.toolbarConfig = null;
        this.closeEventData = "";
        this.fallbackUrl = "";
        this.webViewId = "";
        this.fromSource = "";
        this.disableBackKeyPress = false;
        this.enbaleAutoMediaPlayback = false;
        this.enableLoading = true;
        this.disableAutoFontSize = false;
        this.backKeyAction = "";
        this.useFragment = false;
        this.preload = false;
        this.preloadKeepAlive = false;
        this.preloadRefresh = false; // 默认false, 不刷新
        this.useCustomErrorPage = true; // 默认使用EJOY SDK 定制的web page
        this.screenOrientation = "";

        // Null or empty input parses as "{}" and yields only the defaults.
        if (TextUtils.isEmpty(jsonStr)) {
            jsonStr = "{}";
        }
        try {
            this.jsonObject = new JSONObject(jsonStr);
            // Keys differ from field names: compactMode and closeEventData are camelCase, most
            // others are snake_case. For example, {"hide_close_btn":true} sets hideCloseBtn, and
            // {"custom_error":false} clears useCustomErrorPage.
            this.compactMode = jsonObject.optBoolean("compactMode", false);
            this.hideCloseBtn = jsonObject.optBoolean("hide_close_btn", false);
            // Of the boolean keys, stat_open, stat_error, enable_loading and custom_error default
            // to true, and the rest default to false. optBoolean also accepts the strings "true"
            // and "false".
            this.statPerformance = jsonObject.optBoolean("stat_performance", this.statPerformance);
            this.statOpen = jsonObject.optBoolean("stat_open", this.statOpen);
            this.statError = jsonObject.optBoolean("stat_error", this.statError);
            this.closeEventData = jsonObject.optString("closeEventData", this.closeEventData);
            this.fallbackUrl = jsonObject.optString("fallback_url", this.fallbackUrl);
            this.useCutout = this.jsonObject.optBoolean("use_cutout", false);
            this.webViewId = jsonObject.optString("webview_id", this.webViewId);
            this.fromSource = jsonObject.optString("from_source", this.fromSource);
            this.disableBackKeyPress = jsonObject.optBoolean("disable_backkey_press", false);
            // An absent or empty backkey_action leaves backKeyAction as "".
            this.backKeyAction = jsonObject.optString("backkey_action", "");
            this.toolbarConfig = jsonObject.optJSONObject("toolbar");
            this.enbaleAutoMediaPlayback = jsonObject.optBoolean("enable_auto_media_playback", false);
            this.enableLoading = jsonObject.optBoolean("enable_loading", true);
            this.disableAutoFontSize = this.jsonObject.optBoolean("disable_auto_fontsize", false);
            this.preload = this.jsonObject.optBoolean("preload", false);
            this.preloadKeepAlive = this.jsonObject.optBoolean("preload_keep_alive", false);
            this.preloadRefresh = this.jsonObject.optBoolean("preload_refresh", false);
            this.useFragment = this.jsonObject.optBoolean("use_fragment", false);
            this.useCustomErrorPage = this.jsonObject.optBoolean("custom_error", true);
            this.screenOrientation = this.jsonObject.optString("screen_orientation", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Exports only two fields, so this output cannot rebuild the full options, and parceling uses
     * the stored jsonObject instead.
     */
    public org.json.JSONObject toJSONObject() {
        org.json.JSONObject jo = new org.json.JSONObject();
        try {
            jo.put("compactMode", compactMode);
            jo.put("closeEventData", closeEventData);
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return jo;
    }

    @Override
    public String toString() {
        org.json.JSONObject jb = this.toJSONObject();
        return jb.toString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.jsonObject != null ? this.jsonObject.toString() : "{}");
    }

}
