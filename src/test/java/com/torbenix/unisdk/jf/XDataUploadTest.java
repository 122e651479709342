package com.torbenix.unisdk.jf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import cn.melbenex.sdk.collector.LogCollectorServer;

import com.torbenix.unisdk.SDKProxy;
import com.torbenix.unisdk.privacy.Agreement;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XDataUploadTest {
    private LogCollectorServer server;

    @Before
    public void startServer() throws Exception {
        server = LogCollectorServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void commitEventAfterInitServerReachesTheCollectorWithItsFields() throws Exception {
        Activity activity = Agreement.startAndAgree();
        // what AppActivity.initServer and commitEvent call, by reflection, for the engine
        VendorSDK.initServer(activity, false, "xdata");
        SDKProxy.getInstance().jsonCast("JF", "CAST_UPDATE_DATA",
                new JSONObject().put("api_server", server.url()).put("uid", "u-42").toString(), null);
        VendorSDK.commitEvent("game.level_up", "{\"level\":\"7\"}", true);

        JSONObject event = server.awaitEvent("game.level_up", 30000);
        assertNotNull(server.events().toString(), event);
        assertEquals(7, event.getJSONObject("params").getInt("level"));
        JSONObject env = event.getJSONObject("envInfo");
        assertEquals("samkok_fantasy", event.getString("appId"));
        assertEquals("1001", env.getJSONObject("chInfo").getString("ch"));
        assertEquals("u-42", env.getJSONObject("accInfo").getString("accountId"));
        assertEquals("cyvonix.samkok.fantasy", env.getJSONObject("gmInfo").getString("pkgName"));
    }
}
