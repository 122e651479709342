/*
 * Declares a post method that accepts a Runnable for Lua callbacks.
 */
package com.torbenix.fenvevio;

/**
 * Lua回调的接口
 */
public interface LuaCallbackHandler {
    void post(Runnable r);
}
