/*
 * Pairs JavaScript callers with replies from Lua. jsNotifyLua keeps a weak reference to the caller
 * under an id of the form name@@hash and sends the request to Lua as a web-view event. callbackJS
 * parses that id from the reply, hands the message to the caller once and drops the entry. Any
 * reply it cannot match goes on to EjoyWebView.callbackJS.
 */
package com.torbenix.fenvevio.browser.channel;

import android.text.TextUtils;

import com.torbenix.fenvevio.FenveVio;
import com.torbenix.fenvevio.EjoyWebView;
import com.torbenix.fenvevio.LuaCall;
import com.torbenix.fenvevio.browser.BrowserWebView;
import com.torbenix.fenvevio.utils.LogUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WebViewChannel {
    private final static int JSARGS_EVENT = 0;
    private final static String SEPARATOR = "@@";
    private static final String TAG = "WebViewChannel";

    private WebViewChannel() {}

    public static final WebViewChannel instance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static WebViewChannel INSTANCE = new WebViewChannel();
    }

    public void callbackJS(JSONObject params) {
        if (params == null) {
            LogUtil.w(TAG, "callbackJS failed, params is null!");
        } else if (FenveVio.getInstance().getCtx() == null) {
            LogUtil.w(TAG, "context is null");
        } else {
            String cbid = params.optString("cb_id");
            if (!TextUtils.isEmpty(cbid)) {
                String name = "";
                int _id = -1;
                // For example "share@@12345" yields name "share" and id 12345, while a name
                // containing "@@" splits into more than two parts and leaves the id at -1.
                String[] cbids = cbid.split(SEPARATOR);
                if (cbids.length == 2) {
                    name = cbids[0];
                    try {
                        // A non-numeric suffix is ignored, which leaves the id at -1.
                        _id = Integer.valueOf(cbids[1]);
                    } catch (Throwable e) {}
                }
                String message = params.optString("message");
                // An id of -1 means the reply is not one of ours, so it falls through to
                // EjoyWebView; a caller whose hashCode is -1 would land there too.
                if (_id != -1) {
                    WeakReference<JSCallback> ref = callerArray.get(cbid);
                    if (ref != null) {
                        JSCallback caller = ref.get();
                        if (caller != null) {
                            caller.jsCallback(name, BrowserWebView.createJsPromptText(message, ""));
                        }
                    }
                    // The entry is removed even when the caller was already garbage-collected, so
                    // each id is answered at most once.
                    callerArray.remove(cbid);
                    return;
                }
            } else {
                LogUtil.w(TAG, "callbackJS failed, callback id is empty!");
            }
        }
        EjoyWebView.callbackJS(params);
    }

    public interface JSCallback {
        public void jsCallback(String name, String message);
    }

    private Map<String, WeakReference<JSCallback>> callerArray = new HashMap<>(6);

    public JSONObject jsNotifyLua(JSCallback caller, String url, JSONObject item, JSONObject args, String name) throws Exception {
        if (caller == null) {
            return null;
        }

        // Registering the same caller under the same name again produces the same id and
        // overwrites the earlier entry.
        int _id = caller.hashCode();
        if (args == null) {
            args = new JSONObject();
        }
        String cbid = name + SEPARATOR + _id;
        callerArray.put(cbid, new WeakReference<>(caller));

        JSONObject object = new JSONObject();
        object.put("url", url);
        object.put("item", item);
        object.put("args", args);
        object.put("cbid", cbid);
        LuaCall.sendWebViewEvent(JSARGS_EVENT, object, null);
        // This is only an acknowledgement; the real answer arrives later through callbackJS.
        return new JSONObject();
    }
}
