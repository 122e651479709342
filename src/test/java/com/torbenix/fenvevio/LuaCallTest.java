package com.torbenix.fenvevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The engine's entry points reach their handlers and the answers come back to Lua. */
@RunWith(RobolectricTestRunner.class)
public class LuaCallTest {
    @Before
    public void start() {
        LuaEngine.start();
    }

    @Test
    public void syncCallAnswersAtOnce() throws Exception {
        JSONObject out = new JSONObject(LuaCall.sync_call("SYSINFO_PACKAGE_NAME", "{}", null));
        assertEquals("cyvonix.samkok.fantasy", out.getString("value"));
    }

    @Test
    public void timerAnswersUnderItsCbid() throws Exception {
        LuaCall.async_call("TIMER_ONCE", 7, "{\"interval\":0.01}", null);
        assertNotNull(LuaEngine.answer(7, 3000));
    }

    @Test
    public void keyStoreKeepsWhatIsSetUntilDeleted() throws Exception {
        LuaCall.invoke("KEYSTORE_SET", "{\"service\":\"s\",\"key\":\"k\",\"value\":\"v\"}", null);
        JSONObject got = new JSONObject(LuaCall.sync_call("KEYSTORE_GET", "{\"service\":\"s\",\"key\":\"k\"}", null));
        assertEquals("v", got.getString("value"));
        LuaCall.invoke("KEYSTORE_DELETE", "{\"service\":\"s\",\"key\":\"k\"}", null);
        got = new JSONObject(LuaCall.sync_call("KEYSTORE_GET", "{\"service\":\"s\",\"key\":\"k\"}", null));
        assertFalse(got.has("value"));
    }

    @Test
    public void badJsonAndUnknownCallsGetNoAnswer() throws Exception {
        assertNull(LuaCall.sync_call("SYSINFO_PACKAGE_NAME", "not json", null));
        LuaCall.async_call("NO_SUCH_CALL", 9, "{}", null);
        assertNull(LuaEngine.answer(9, 300));
    }

    @Test
    public void queuedEventsKeepOrderAndOnlyTheLastLossableOne() {
        FenveVio sdk = FenveVio.getInstance();
        sdk.onLossableLuaCallback("PATCH_EVENT", 1, new JSONObject(), null);
        sdk.onLuaCallback("HTTP_EVENT", 2, "{}", null);
        sdk.onLossableLuaCallback("PATCH_EVENT", 3, new JSONObject(), null);
        sdk.onLuaCallback("HTTP_EVENT", 4, "{}", null);
        assertEquals(2, LuaCall.tick().cbid);
        assertEquals(4, LuaCall.tick().cbid);
        assertEquals(3, LuaCall.tick().cbid);
        assertNull(LuaCall.tick());
    }

    @Test
    public void unisdkEventsReachLuaUnderTheirIds() throws Exception {
        SDKCall.getIntance().onUnisdkEvent("test", "login", new JSONObject("{\"succ\":true}"), null);
        SDKCall.getIntance().onUnisdkEvent("test", "switch", new JSONObject("{\"succ\":true}"), null);
        assertNotNull(LuaEngine.event("UNISDK_EVENT", 1, 0));
        assertNotNull(LuaEngine.event("UNISDK_EVENT", 7, 0));
    }
}
