/*
 * Bridges a JavaScript side to the native SDK layer by extending LuaCall. onJSMessage parses each
 * incoming JSON string and routes it by its module field: unisdk goes to the unisdk commands, ejoy
 * goes to the log cast, and any other module or unparseable text goes straight to FenveVio as a
 * NATIVE_CALL callback. In the other direction, the callback overrides wrap results and events
 * into JSON envelopes with module, cmd and params keys and pass them to onLuaAdapterOutput. That
 * method gives each envelope to the superclass first and then to the JSHandler field, so
 * JavaScript receives output only after setJSHandler has stored a handler.
 */
package com.torbenix.fenvevio;

import android.content.Context;

import com.torbenix.fenvevio.utils.LogUtil;
import com.torbenix.unisdk.SDKProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class JSCall extends LuaCall {

    private static final String tag = "fenvevio JSCall";

    /**
     * Stays null until setJSHandler is called; while it is null, outgoing messages stop at the
     * superclass.
     */
    JSHandler jsHandler;

    private JSONObject getPkgInfo() {
        return new JSONObject();
    }

    @Override
    public void dispatchLuaMessage(String message) {
        // Reached for messages whose module is neither unisdk nor ejoy, and for non-empty text
        // that fails to parse as JSON.
        FenveVio.getInstance().onLuaCallback("NATIVE_CALL", 1, message, null);
    }

    /**
     * Changes the passed event data in place by adding pkg_info with os, the tag from the SDK
     * config and the device uuid; optString gives an empty string when a source key is missing.
     */
    private void addInitParams(JSONObject params) {
        try {
            JSONObject pkgInfo = new JSONObject();
            SDKProxy sp = SDKProxy.getInstance();
            // This local tag shadows the logging tag field of the class.
            String tag = sp.getConfig().optString("tag");
            JSONObject uuidInfo = EjoySysinfo.getDeviceWithAndroidId(null,null);
            pkgInfo.put("os", "android");
            pkgInfo.put("tag", tag);
            pkgInfo.put("uuid", uuidInfo.optString("value"));
            params.put("pkg_info", pkgInfo);
        } catch (JSONException je) {
            je.printStackTrace();
        }
    }

    @Override
    void init(Context context) {
        super.init(context);
    }

    private void dispatchMessage(String message) {
        try {
            JSONObject data = new JSONObject(message);
            // A missing module makes getString throw, so the catch below forwards the raw message,
            // while a missing cmd only falls back to an empty string.
            String module = data.getString("module");
            String cmd = data.optString("cmd");
            if ("unisdk".equals(module)) {
                JSONObject params = null;
                if (data.has("params")) {
                    params = data.getJSONObject("params");
                }
                // Without a chl field the unisdk handlers receive an empty channel rather than
                // null.
                String chl = "";
                if (data.has("chl")) {
                    chl = data.getString("chl");
                }
                dispatchUnisdkMessage(cmd, chl, params, data);
            } else if ("ejoy".equals(module)) {
                JSONObject params = null;
                if (data.has("params")) {
                    params = data.getJSONObject("params");
                }
                dispatchEjoyMessage(cmd, params, data);
            } else {
                dispatchLuaMessage(message);
            }
        } catch (JSONException je) {
            // Example: the text hello fails to parse and is forwarded unchanged as a Lua message,
            // whereas an empty string only prints the stack trace.
            if(message != null && message.length() > 0) {
                dispatchLuaMessage(message);
            } else {
                je.printStackTrace();
            }
        }
    }

    private void dispatchUnisdkMessage(String cmd, String chl, JSONObject params, JSONObject data) {
        try {
            // For sync, async and cast the call name comes from the type field, and async also
            // needs rpc_id; any other cmd, including the empty fallback, is itself passed as the
            // call name. A missing field throws and is only printed.
            switch (cmd) {
                case "sync":
                    unisdkSyncCall(data.getString("type"), chl, params, data);
                    break;
                case "async":
                    unisdkAsyncCall(data.getString("type"), chl, data.getString("rpc_id"), params, data);
                    break;
                case "cast":
                    unisdkCast(data.getString("type"), chl, params, data);
                    break;
                default:
                    unisdkCall(cmd, chl, params, data);
                    break;
            }
        } catch (Exception je) {
            je.printStackTrace();
        }
    }

    private void dispatchEjoyMessage(String cmd, JSONObject params, JSONObject data) {
        try {
            // Only cast is handled; other ejoy commands are ignored without any output.
            switch (cmd) {
                case "cast":
                    dispatchEjoyCast(data.getString("type"), params);
                    break;
            }
        } catch (JSONException je) {
            je.printStackTrace();
        }
    }

    /**
     * A null params is logged as an empty message.
     */
    private void dispatchEjoyCast(String type, JSONObject params) {
        try {
            // Only the log type is handled; the message is taken from params.msg.
            switch (type) {
                case "log":
                    LogUtil.d("fenvevio","[fenvevio js] log params: " + (params != null && params.has("msg") ? params.getString("msg") : ""));
                    break;
            }
        } catch (JSONException je) {
            je.printStackTrace();
        }
    }

    @Override
    void onAsyncCallback(String module, String chl, String rpc_id, JSONObject data, byte[] nativeData) {
        // Superclass handling runs first, then the envelope for JavaScript is built from the same
        // arguments.
        super.onAsyncCallback(module, chl, rpc_id, data, nativeData);
        try {
            JSONObject retData = new JSONObject();
            retData.put("module", module);
            retData.put("cmd", "async");
            retData.put("rpc_id", rpc_id);
            // A null result is sent as an empty params object, so the params key is present in
            // this envelope.
            retData.put("params", data == null ? new JSONObject() : data);
            onLuaAdapterOutput(retData.toString());
        } catch (JSONException je) {
            je.printStackTrace();
        }
    }

    @Override
    void onEvent(String module, String type, JSONObject data, byte[] nativeData) {
        super.onEvent(module, type, data, nativeData);
        try {
            JSONObject retData = new JSONObject();
            retData.put("module", module);
            retData.put("cmd", "event");
            retData.put("type", type);
            retData.put("params", data == null ? new JSONObject() : data);
            onLuaAdapterOutput(retData.toString());
        } catch (JSONException je) {
            je.printStackTrace();
        }
    }

    @Override
    void onUnisdkAsyncCallback(String module, String chl, String rpc_id, JSONObject data, byte[] nativeData) {
        super.onUnisdkAsyncCallback(module, chl, rpc_id, data, nativeData);
        try {
            JSONObject retData = new JSONObject();
            retData.put("module", "unisdk");
            retData.put("cmd", "async");
            retData.put("chl", chl);
            retData.put("rpc_id", rpc_id);
            // Unlike onAsyncCallback, data is not defaulted here; org.json drops a key put with a
            // null value, so params can be absent.
            retData.put("params", data);
            onLuaAdapterOutput(retData.toString());
        } catch (JSONException je) {
            je.printStackTrace();
        }
    }

    @Override
    void onUnisdkEvent(String chl, String type, JSONObject data, byte[] nativeData) {
        super.onUnisdkEvent(chl, type, data, nativeData);
        try {
            JSONObject retData = new JSONObject();
            retData.put("module", "unisdk");
            retData.put("cmd", "event");
            retData.put("chl", chl);
            // For the init event, package info is added to data before serialization, so the
            // JavaScript side receives os, tag and uuid with it.
            switch (type) {
                case "init":
                    addInitParams(data);
                    break;
            }
            retData.put("type", type);
            retData.put("params", data);
            onLuaAdapterOutput(retData.toString());
        } catch (JSONException je) {
            je.printStackTrace();
        }
    }

    @Deprecated
    public void setJSHandler(JSHandler jsHandler) {
        this.jsHandler = jsHandler;
    }

    /**
     * Entry point for text coming from JavaScript; it logs the raw message and then routes it.
     */
    public void onJSMessage(String message) {
        LogUtil.i(tag, "onReceive JSMessage: " + message);
        dispatchMessage(message);
    }

    @Override
    void onLuaAdapterOutput(String message) {
        // The superclass sees every message first; JavaScript gets it as well only when a handler
        // has been set.
        super.onLuaAdapterOutput(message);
        if (jsHandler != null) {
            jsHandler.sendToJS(message);
        }
    }
}
