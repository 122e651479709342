/*
 * Turns a notification's ext JSON string into a call target made of a module, a function and
 * optional params, then dispatches it through a JavaChannel. Callers first build a LuaAction with
 * parseLuaAction, which yields null on bad input, and pass a non-null result to handle. The
 * asynchronous outcome is only logged, so the boolean from handle is the only signal the caller
 * gets back.
 */
package com.torbenix.fenvevio.push;

import android.text.TextUtils;

import com.torbenix.fenvevio.lua.channel.JavaChannel;
import com.torbenix.fenvevio.lua.channel.callback.SdkCallback;
import com.torbenix.fenvevio.utils.JsonUtil;
import com.torbenix.fenvevio.utils.LogUtil;

import org.json.JSONObject;

public class LocalNotificationLuaActionHandler {

    private static final String TAG = "LocalNotificationLuaActionHandler";

    /**
     * One channel per handler instance, reused by every handle call.
     */
    private JavaChannel mChannel = new JavaChannel();

    /**
     * Returns right away whatever invoke reports. Success or failure delivered later through the
     * callback is logged and never reaches the caller.
     */
    public boolean handle(final LuaAction action) {

        boolean ok = mChannel.invoke(action.module, action.func, action.params, new SdkCallback<JSONObject>() {
            @Override
            public void onSuccess(final JSONObject data) {
                LogUtil.d(TAG, "invoke module:" + action.module + ", onSuccess");
            }

            @Override
            public void onFail(int code, String message) {
                LogUtil.d(TAG, "invoke module:" + action.module + ", onFail:" + code + ", msg:" + message);
            }
        });
        LogUtil.d(TAG, "handle module:"+ action.module + ", func:" + action.func + ", invoke result:"+ ok);

        return ok;
    }

    public static class LuaAction {

        public static final String KEY_MODULE = "module";
        public static final String KEY_FUNC = "func";
        public static final String KEY_PARAMS = "params";

        String module;

        String func;

        JSONObject params;

        public LuaAction(String module, String func) {
            this.module = module;
            this.func = func;
        }

        /**
         * Returns null when extStr is null or empty, or when module or func is missing or empty;
         * optString yields "" for absent keys, so isEmpty catches both. params stays null unless
         * "params" holds a JSON object.
         */
        public static LuaAction parseLuaAction(String extStr) {
            if (TextUtils.isEmpty(extStr)) {
                LogUtil.e(TAG, "parseLuaAction failed, ext is empty");
                return null;
            }
            JSONObject ext = JsonUtil.toJSONObject(extStr);
            String module = ext.optString(KEY_MODULE);
            String func = ext.optString(KEY_FUNC);

            if (TextUtils.isEmpty(module) || TextUtils.isEmpty(func)) {
                LogUtil.w(TAG, "parseLuaAction failed, module or func is empty");
                return null;
            }

            LuaAction action = new LuaAction(module, func);
            action.params = ext.optJSONObject(KEY_PARAMS);

            return action;
        }
    }

}
