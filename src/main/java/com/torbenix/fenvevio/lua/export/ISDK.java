package com.torbenix.fenvevio.lua.export;

/**
 * Entry points for calling a group and action with parameters; syncInvoke returns a result typed
 * by clazz.
 */
public interface ISDK {
    boolean invoke(String group, String action, Object... params);

    <T> T syncInvoke(String group, String action, final Class<T> clazz, Object... params);
}
