package com.torbenix.fenvevio.lua;

/**
 * Callback用于处理异步响应
 * @param <V> 响应体
 */
public interface ILuaCallback<V> {
    /**
     * 设置是否在收到成功的响应后执行gc
     * @return false: 可以执行gc
     *         true : 禁止执行gc
     */
    boolean isRetained();

    /**
     * 响应回调
     * @param value 响应体
     */
    void onResp(V value);
}
