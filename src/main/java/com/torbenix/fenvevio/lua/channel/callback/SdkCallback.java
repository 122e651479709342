/*
 * Routes a LuaResponse either to onSuccess with its data when the code is 200, or to onFail with
 * the response's code and message.
 */
package com.torbenix.fenvevio.lua.channel.callback;

import com.torbenix.fenvevio.lua.LuaResponse;

public abstract class SdkCallback<V> extends InvokeCallback<LuaResponse> {

    @Override
    public boolean isRetained() {
        return false;
    }

    public abstract void onFail(int code, String msg);

    public abstract void onSuccess(V data);

    @Override
    public void onResp(LuaResponse resp) {
        try {
            if (resp.code != 200) {
                onFail(resp.code, resp.msg);
            } else {
                onSuccess((V) resp.data);
            }
        } catch (Throwable e) {
            // Any Throwable raised in the try, including a null resp or an exception thrown by
            // onSuccess or onFail, is reported as code -99.
            onFail(-99, "Type Error");
        }
    }
}
