/*
 * SdkCallback variant whose isRetained reports true instead of false.
 */
package com.torbenix.fenvevio.lua.channel.callback;

public abstract class SdkLongCallback<V> extends SdkCallback<V> {
    @Override
    public boolean isRetained() {
        return true;
    }
}
