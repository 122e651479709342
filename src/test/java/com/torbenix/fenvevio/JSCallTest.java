package com.torbenix.fenvevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.torbenix.unisdk.SDKProxy;
import com.torbenix.unisdk.SDKProxyTest;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** FenveVio started for a JS engine (initWithJS): its calls go in through JSCall, answers come out through the JSHandler. */
@RunWith(RobolectricTestRunner.class)
public class JSCallTest {

    @After
    public void backToLua() {
        LuaEngine.start();
    }

    @Test
    public void jsModeStartsAndAnswersTheUnisdkInitThroughTheHandler() throws Exception {
        final List<String> toJs = new CopyOnWriteArrayList<>();
        startJs(toJs);

        ((JSCall) SDKCall.getIntance().getSDKCall()).onJSMessage("{\"module\":\"unisdk\",\"cmd\":\"init\",\"params\":{}}");
        LuaEngine.idle();
        JSONObject init = null;
        for (String m : toJs) {
            JSONObject o = new JSONObject(m);
            init = "init".equals(o.optString("type")) ? o : init;
        }
        assertNotNull(toJs.toString(), init);
        assertEquals("event", init.getString("cmd"));
        assertTrue(init.getJSONObject("params").getBoolean("succ"));
        assertEquals("android", init.getJSONObject("params").getJSONObject("pkg_info").getString("os"));
    }

    /** A page's unisdk cast hands its channel the cast's params, as Lua's cast does. */
    @Test
    public void aUnisdkCastHandsItsChannelTheParams() throws Exception {
        startJs(new CopyOnWriteArrayList<>());
        final List<String> casts = new CopyOnWriteArrayList<>();
        SDKProxyTest.load(SDKProxy.getInstance(), new SDKProxyTest.Channel("REC") {
            @Override public void jsonCast(String type, String data, byte[] extra) { casts.add(type + " " + data); }
        }, "[]", 2608);
        ((JSCall) SDKCall.getIntance().getSDKCall()).onJSMessage(
                "{\"module\":\"unisdk\",\"cmd\":\"cast\",\"type\":\"T\",\"chl\":\"REC\",\"params\":{\"a\":1}}");
        LuaEngine.idle();
        assertEquals(List.of("T {\"a\":1}"), casts);
    }

    private static void startJs(List<String> toJs) {
        Activity activity = LuaEngine.start();
        final boolean[] started = {false};
        HashMap<String, String> params = new HashMap<>();
        params.put("init_lua_state", "false"); // this JS engine brings no Lua state
        FenveVio.getInstance().initWithJS(activity, params, toJs::add, false, new FenvevioInit.InitListener() {
            @Override public void onSuccess() { started[0] = true; }
            @Override public void onFailure(int error, String msg) { }
        });
        LuaEngine.idle();
        assertTrue(started[0]);
    }
}
