package com.torbenix.fenvevio;

import android.app.Activity;
import android.content.res.AssetManager;

import com.torbenix.unisdk.privacy.AgreementCheck;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The engine's side in the tests: starts FenveVio the way AppActivity.onCreate and initLuaState
 * do (passive Lua state, JNI answered here), and reads the events queued for Lua through
 * LuaCall.tick(), as the engine's SDK loop does.
 */
final class LuaEngine {
    static final long LUA_STATE = 0x10;
    /** Events polled while waiting for another one. */
    private static final java.util.List<FenveVio.LuaCallbackAction> polled = new java.util.ArrayList<>();

    static Activity start() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FenveVio sdk = FenveVio.getInstance();
        sdk.setFenvevioJniHandler(new FenveVio.IFenvevioJniHandler() {
            @Override public long luaNewState() { return LUA_STATE; }
            @Override public long ejoySDKinit(long l, AssetManager assets) { return l; }
            @Override public String nativeDoString(long l, String code) { return ""; }
            @Override public String nativeDoBuffer(long l, byte[] b, long len, String name) { return ""; }
            @Override public void luaCallback(long l, String type, int cbid, String data, byte[] chunk) {
                throw new AssertionError("passive mode queues, it does not call: " + type);
            }
            @Override public void luaClose(long l) { }
            @Override public boolean isImplementJniMethod(String name) { return true; }
        });
        sdk.init(activity, new LuaCallbackHandler() {
            @Override public void post(Runnable r) { r.run(); }
        });
        idle();
        if (!AgreementCheck.getInstance().hasAgreed()) {
            // the user taps Agree on the privacy agreement, which gates the SDKs and device ids
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
            idle();
        }
        sdk.onCreate(activity);
        sdk.luaInit(LUA_STATE, true);
        idle();
        while (LuaCall.tick() != null) {
            // drop what start-up queued
        }
        polled.clear();
        return activity;
    }

    static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** The answer of async_call cbid, waiting up to timeoutMs for worker threads; null if none. */
    static JSONObject answer(int cbid, long timeoutMs) throws Exception {
        FenveVio.LuaCallbackAction a = event("ASYNC_CALL", cbid, timeoutMs);
        return a == null ? null : new JSONObject(a.msg);
    }

    /** The event of this type and id for Lua, waiting up to timeoutMs; others wait their turn. */
    static FenveVio.LuaCallbackAction event(String type, int id, long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        do {
            idle();
            FenveVio.LuaCallbackAction a;
            while ((a = LuaCall.tick()) != null) {
                polled.add(a);
            }
            for (FenveVio.LuaCallbackAction p : polled) {
                if (p.cb_type.equals(type) && p.cbid == id) {
                    polled.remove(p);
                    return p;
                }
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        return null;
    }
}
