/*
 * Connects Lua calls to Java: subclasses receive callbacks through the abstract methods, and
 * Lua-facing entry points come in overload pairs where the shorter form passes a null buffer to
 * the longer one. The plain syncCall, call, asyncCall and cast longer forms return an empty string
 * or do nothing unless a subclass overrides them. The unisdk sync, async and cast paths serialize
 * call_args to JSON text and hand it to the SDKProxy singleton. unisdkCall instead translates the
 * action name and dispatches to the FenveVio singleton.
 */
package com.torbenix.fenvevio;

import android.content.Context;

import com.torbenix.unisdk.SDKProxy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base for the Java side of the Lua bridge; subclasses implement the callbacks, and every call
 * entry point has a default that does nothing or forwards to SDKProxy/FenveVio.
 */
public abstract class Call {

    /**
     * 初始化
     */

    abstract void init(Context ctx);

    /**
     * 异步回调结果
     */
    abstract void onAsyncCallback(String resp_action, String status, String cbid, JSONObject call_ret, byte[] buffer);


    /**
     * 接受异步回调事件
     */
    abstract void onEvent(String action, String status, JSONObject call_ret, byte[] buffer);

    /**
     * Abstract like onAsyncCallback, so every concrete subclass must implement this unisdk-side
     * result callback.
     */
    abstract void onUnisdkAsyncCallback(String resp_action, String status, String cbid, JSONObject call_ret, byte[] buffer);


    /**
     * 接受异步回调事件
     */
    abstract void onUnisdkEvent(String action, String status, JSONObject call_ret, byte[] buffer);


    /**
     * lua 调用java同步方法
     */
    String syncCall(String action, String status, JSONObject call_args, JSONObject extra) {
        // Because of this forwarding, a subclass only needs to override the five-argument overload
        // to handle both forms.
        return syncCall(action, status, call_args, extra, null);
    }

    String syncCall(String action, String status, JSONObject call_args, JSONObject extra, byte[] buffer) {
        // The default result is an empty string, not null, so callers can use it without a null
        // check.
        return "";
    }

    /**
     * 接受lua调用
     */
    void call(String action, String status, JSONObject call_args, JSONObject extra) {
        call(action, status, call_args, extra, null);
    }

    void call(String action, String status, JSONObject call_args, JSONObject extra, byte[] buffer) {
    }

    /**
     * 接受异步调用
     */
    void asyncCall(String action, String status, String cbid, JSONObject call_args, JSONObject extra) {
        asyncCall(action, status, cbid, call_args, extra, null);
    }

    void asyncCall(String action, String status, String cbid, JSONObject call_args, JSONObject extra, byte[] buffer) {
    }

    /**
     * 接受lua cast调用
     */
    void cast(String action, String status, JSONObject call_args, JSONObject extra) {
        cast(action, status, call_args, extra, null);
    }

    void cast(String action, String status, JSONObject call_args, JSONObject extra, byte[] buffer) {
    }

    String unisdkSyncCall(String action, String status, JSONObject call_args, JSONObject extra) {
        return unisdkSyncCall(action, status, call_args, extra, null);
    }

    String unisdkSyncCall(String action, String status, JSONObject call_args, JSONObject extra, byte[] buffer) {
        // SDKProxy receives status before action, the reverse of this method's parameter order,
        // and extra is dropped; call_args must be non-null because toString() is called on it.
        return SDKProxy.getInstance().jsonSyncCall(status, action, call_args.toString(), buffer);
    }

    void unisdkCall(String action, String status, JSONObject call_args, JSONObject extra) {
        unisdkCall(action, status, call_args, extra, null);
    }

    void unisdkCall(String action, String status, JSONObject call_args, JSONObject extra, byte[] buffer) {
        // Translation runs in two steps: known names become one-letter codes, and anything else
        // becomes "default", which no case below matches, so an unknown action is silently
        // ignored. For example, "pay" becomes "c" and reaches FenveVio.pay.
        switch (action) {
            case "init":
                action = "a";
                break;
            case "login":
                action = "b";
                break;
            case "pay":
                action = "c";
                break;
            case "logout":
                action = "d";
                break;
            case "exit":
                action = "e";
                break;
            case "set_player_info":
                action = "f";
                break;
            default:
                action = "default";
                break;
        }
        try {
            switch (action) {
                case "a":
                    // Only this case tolerates a null call_args: it passes the "params"
                    // sub-object, or null when call_args or that key is absent.
                    FenveVio.getInstance().initUnisdk(call_args != null ? call_args.optJSONObject("params") : null);
                    break;
                case "b":
                    FenveVio.getInstance().login(status, call_args);
                    break;
                case "c":
                    // getString throws JSONException when "orderid" is missing; the catch below
                    // then skips pay without telling the caller.
                    String product_id = call_args.getString("orderid");
                    FenveVio.getInstance().pay(status, product_id, call_args);
                    break;
                case "d":
                    FenveVio.getInstance().logout(status);
                    break;
                case "e":
                    FenveVio.getInstance().exit(status);
                    break;
                case "f":
                    // The type comes from extra, not call_args, so extra must be non-null and hold
                    // "type" for setPlayerInfo to run.
                    String type = extra.getString("type");
                    FenveVio.getInstance().setPlayerInfo(status, type, call_args);
                    break;
            }
        } catch (JSONException e) {
            // Only JSONException is caught and printed; a NullPointerException from a null
            // call_args or extra still propagates.
            e.printStackTrace();
        }
    }

    void unisdkAsyncCall(String action, String status, String cbid, JSONObject call_args, JSONObject extra) {
        unisdkAsyncCall(action, status, cbid, call_args, extra, null);
    }

    void unisdkAsyncCall(String action, String status, String cbid, JSONObject call_args, JSONObject extra, byte[] buffer) {
        // Integer.valueOf throws NumberFormatException unless cbid is a decimal integer string,
        // and this path does not catch it.
        SDKProxy.getInstance().jsonAsyncCall(status, action, Integer.valueOf(cbid), call_args.toString(), buffer);
    }


    void unisdkCast(String action, String status, JSONObject call_args, JSONObject extra) {
        unisdkCast(action, status, call_args, extra, null);
    }

    void unisdkCast(String action, String status, JSONObject call_args, JSONObject extra, byte[] buffer) {
        // Like the other unisdk paths, this forwards call_args, so call_args must be non-null.
        SDKProxy.getInstance().jsonCast(status, action, call_args.toString(), buffer);
    }

    /**
     * Unlike the abstract callbacks, subclasses may leave this empty default as it is.
     */
    void onLuaAdapterOutput(String journal) {

    }

}
