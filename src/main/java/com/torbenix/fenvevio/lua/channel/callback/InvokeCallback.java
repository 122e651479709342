/*
 * Base for one-shot Lua callbacks: subclasses supply onResp, and isRetained reports false.
 */
package com.torbenix.fenvevio.lua.channel.callback;

import com.torbenix.fenvevio.lua.ILuaCallback;

public abstract class InvokeCallback<V>
    implements ILuaCallback<V> {

    @Override
    public abstract void onResp(V value);

    @Override
    public boolean isRetained() {
        return false;
    }
}
