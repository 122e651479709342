/*
 * Base callback for LuaResponse replies that lets the channel drop it after its first successful
 * reply.
 */
package com.torbenix.fenvevio.lua;

public abstract class LuaCallback implements ILuaCallback<LuaResponse> {
    /**
     * 设置是否在收到成功的响应后执行gc
     * @return false: 可以执行gc
     *         true : 禁止执行gc
     */
    @Override
    public boolean isRetained() {
        return false;
    }

    @Override
    public abstract void onResp(LuaResponse response);
}
