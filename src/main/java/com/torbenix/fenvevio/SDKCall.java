/*
 * Provides a process-wide singleton that picks one Call implementation at init time, JSCall for js
 * or LuaCall for lua, and stores it in a static field. Each init and callback method on the
 * singleton forwards to that stored implementation. init(String, Context) must run before any
 * callback, because every forwarding method dereferences the stored implementation.
 */
package com.torbenix.fenvevio;

import android.content.Context;

import org.json.JSONObject;

public class SDKCall extends Call {

    public static final String LUA = "lua";
    public static final String JS = "js";

    private static SDKCall instance;

    /**
     * Because this field is static, a later init with a recognised type replaces it for every
     * caller. An unrecognised type keeps the previous implementation and does not throw.
     */
    private static Call baseCall;

    public static SDKCall getIntance() {
        if (instance == null) {
            synchronized (SDKCall.class) {
                if (instance == null) {
                    instance = new SDKCall();
                }
            }
        }
        return instance;
    }

    public Call getSDKCall() {
        return baseCall;
    }

    public Call init(String callType, Context context) {
        if (JS.equals(callType)) {
            baseCall = new JSCall();
        } else if (LUA.equals(callType)) {
            baseCall = new LuaCall();
        }

        // This is null only when no earlier init succeeded and callType matched neither constant.
        if (baseCall == null) {
            throw new IllegalArgumentException("Not set callType, use init(String, Context) to set callType");
        }
        init(context);
        return baseCall;
    }

    @Override
    void init(Context context) {
        baseCall.init(context);
    }

    @Override
    void onAsyncCallback(String module, String chl, String rpc_id, JSONObject data, byte[] nativeData) {
        baseCall.onAsyncCallback(module, chl, rpc_id, data, nativeData);
    }

    @Override
    void onEvent(String module, String type, JSONObject data, byte[] nativeData) {
        baseCall.onEvent(module, type, data, nativeData);
    }

    @Override
    void onUnisdkAsyncCallback(String module, String chl, String rpc_id, JSONObject data, byte[] nativeData) {
        baseCall.onUnisdkAsyncCallback(module, chl, rpc_id, data, nativeData);
    }

    @Override
    void onUnisdkEvent(String chl, String type, JSONObject data, byte[] nativeData) {
        baseCall.onUnisdkEvent(chl, type, data, nativeData);
    }

    @Override
    void onLuaAdapterOutput(String message) {
        baseCall.onLuaAdapterOutput(message);
    }
}
