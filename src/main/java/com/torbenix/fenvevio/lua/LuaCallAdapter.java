/*
 * Implements the ISDK calls by forwarding them to a JavaChannel built from the given attributes.
 * The constructor also sets that channel as the handler on the object returned by SDKCall's
 * getSDKCall, cast to LuaCall, so the cast throws if that object has another type.
 */
package com.torbenix.fenvevio.lua;

import android.util.Log;

import com.torbenix.fenvevio.LuaCall;
import com.torbenix.fenvevio.SDKCall;
import com.torbenix.fenvevio.lua.channel.Channel;
import com.torbenix.fenvevio.lua.channel.JavaChannel;
import com.torbenix.fenvevio.lua.export.ISDK;

import java.util.HashMap;

public class LuaCallAdapter implements ISDK {

    private static final String TAG = "LuaCallAdapter";

    private final Channel mChannel;

    public LuaCallAdapter(HashMap<String, String> attrs) {
        mChannel = new JavaChannel(attrs);
        ((LuaCall)(SDKCall.getIntance().getSDKCall())).setHandler(mChannel);
    }

    @Override
    public boolean invoke(String module, String method, Object... params) {
        if (mChannel == null) {
            Log.w(TAG, "请先初始化");
            return false;
        }
        // Returns whether the call was packed and handed on, not whether Lua accepted it.
        return mChannel.invoke(module, method, params);
    }

    @Override
    public <T> T syncInvoke(String module, String method, Class<T> valueClass, Object... params) {
        if (mChannel == null) {
            Log.w(TAG, "请先初始化");
            return null;
        }
        // Blocks until the reply arrives unless it is called on the Lua thread; returns null on
        // failure or when the result has another type.
        return mChannel.syncInvoke(module, method, valueClass, params);
    }
}
