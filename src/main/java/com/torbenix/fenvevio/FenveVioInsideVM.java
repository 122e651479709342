/*
 * Java declarations of native entry points plus an eagerly created singleton. The native library
 * must be loaded before any native method is called, or Java throws UnsatisfiedLinkError.
 */
package com.torbenix.fenvevio;

import android.content.res.AssetManager;

public class FenveVioInsideVM {
    public native static long ejoySDKinit(long L, AssetManager assetMgr);

    public native static void luaCallback(long L, String actionName, int cbId, String strParam, byte[] binParam);

    public native static long luaNewState();

    public native static void luaClose(long L);

    private static FenveVioInsideVM mInstance = new FenveVioInsideVM();

    private FenveVioInsideVM() {

    }

    public static FenveVioInsideVM getInstance() {
        return mInstance;
    }
}
