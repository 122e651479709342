/*
 * Part of the engine stand-in (stubs/org/cocos2dx/lib/Cocos2dxEngine): under Robolectric, the
 * native methods that AppActivity declares are answered here, by the engine's native side, in
 * place of libcocos2dlua.so. Registered in src/test/resources/robolectric.properties.
 */
package org.cocos2dx.lib.robolectric;

import org.cocos2dx.lib.Cocos2dxEngine;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * Sends each native method that AppActivity declares to Cocos2dxEngine: most pass their own name
 * and arguments to nativeCallback, the SDK loop tick goes to onSDKLoop instead, and
 * nativeGetLuaState also returns the engine's fixed LUA_STATE rather than a state from a native
 * library.
 */
@Implements(className = "org.cocos2dx.lua.AppActivity")
public class ShadowAppActivity extends ShadowActivity {

    @Implementation
    protected static void nativeOnInputEnd(String text) {
        Cocos2dxEngine.nativeCallback("nativeOnInputEnd", text);
    }

    @Implementation
    protected static void nativePlatformInit() {
        Cocos2dxEngine.nativeCallback("nativePlatformInit");
    }

    @Implementation
    protected static void nativePlatformListServer() {
        Cocos2dxEngine.nativeCallback("nativePlatformListServer");
    }

    @Implementation
    protected static void nativePlatformLogin() {
        Cocos2dxEngine.nativeCallback("nativePlatformLogin");
    }

    @Implementation
    protected static void nativePlatformLoginGame(String serverID, String roleID) {
        Cocos2dxEngine.nativeCallback("nativePlatformLoginGame", serverID, roleID);
    }

    @Implementation
    protected static void nativePlatformLogout() {
        Cocos2dxEngine.nativeCallback("nativePlatformLogout");
    }

    @Implementation
    protected static void nativePlatformExit() {
        Cocos2dxEngine.nativeCallback("nativePlatformExit");
    }

    @Implementation
    protected static void nativeOnShare(boolean success, String error) {
        Cocos2dxEngine.nativeCallback("nativeOnShare", success, error);
    }

    @Implementation
    protected static void nativeOnLogin(boolean success, String info) {
        Cocos2dxEngine.nativeCallback("nativeOnLogin", success, info);
    }

    @Implementation
    protected static void nativeOnPay(String success, String info) {
        Cocos2dxEngine.nativeCallback("nativeOnPay", success, info);
    }

    /** The SDK loop ticks every 100 ms: not printed, only its Lua events are. */
    @Implementation
    protected static void nativeOnCallSDKLoop() {
        Cocos2dxEngine.onSDKLoop();
    }

    @Implementation
    protected static long nativeGetLuaState() {
        Cocos2dxEngine.nativeCallback("nativeGetLuaState");
        return Cocos2dxEngine.LUA_STATE;
    }

    @Implementation
    protected static void nativeOnNetworkChange(int type) {
        Cocos2dxEngine.nativeCallback("nativeOnNetworkChange", type);
    }

    @Implementation
    protected static void nativeOnProductList(String result) {
        Cocos2dxEngine.nativeCallback("nativeOnProductList", result);
    }

    @Implementation
    protected static void nativeOnTranslate(String inputContent, String outputContent) {
        Cocos2dxEngine.nativeCallback("nativeOnTranslate", inputContent, outputContent);
    }

    @Implementation
    protected static void nativeOnManageAccount(String result) {
        Cocos2dxEngine.nativeCallback("nativeOnManageAccount", result);
    }
}
