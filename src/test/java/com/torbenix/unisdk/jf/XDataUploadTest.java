/*
 * Runs the XData analytics path against a local LogCollectorServer, started and stopped around
 * each test. Events are committed through VendorSDK, or through SDKProxy.jsonCast to the JF
 * adapter, and then awaited on the server with their fields checked. Agreement.startAndAgree first
 * starts FenveVio and accepts the agreement. The batching test makes the server refuse uploads so
 * events collect in aclog's store, advances the main looper clock in 6-second steps to fire the
 * store's timers, then accepts uploads and looks for one upload that holds all three events.
 */
package com.torbenix.unisdk.jf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import cn.melbenex.sdk.collector.LogCollectorServer;
import cn.melbenex.sdk.log.XDataLog;

import com.torbenix.unisdk.SDKProxy;
import com.torbenix.unisdk.privacy.Agreement;

import java.time.Duration;
import java.util.List;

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
        // CAST_UPDATE_DATA points uploads at the local server and sets the uid, which later
        // appears as accInfo.accountId.
        SDKProxy.getInstance().jsonCast("JF", "CAST_UPDATE_DATA",
                new JSONObject().put("api_server", server.url()).put("uid", "u-42").toString(), null);
        // The level is sent as the string "7"; getInt below accepts a number or a numeric string.
        VendorSDK.commitEvent("game.level_up", "{\"level\":\"7\"}", true);

        // Waits up to 30 s for the event to reach the collector.
        JSONObject event = server.awaitEvent("game.level_up", 30000);
        assertNotNull(server.events().toString(), event);
        assertEquals(7, event.getJSONObject("params").getInt("level"));
        JSONObject env = event.getJSONObject("envInfo");
        // These expected values come from the app's config, not from anything this test sends.
        assertEquals("samkok_fantasy", event.getString("appId"));
        assertEquals("1001", env.getJSONObject("chInfo").getString("ch"));
        assertEquals("u-42", env.getJSONObject("accInfo").getString("accountId"));
        assertEquals("cyvonix.samkok.fantasy", env.getJSONObject("gmInfo").getString("pkgName"));
    }

    @Test
    public void startLoadsTheAdaptersThatSdkconfigNames() {
        Agreement.startAndAgree();

        // The two adapters are different VendorSDK classes, looked up by the names JF and
        // CRASH_SDK.
        assertTrue(SDKProxy.getInstance().getSDKAdatper("JF") instanceof VendorSDK);
        assertTrue(SDKProxy.getInstance().getSDKAdatper("CRASH_SDK") instanceof com.torbenix.unisdk.crashsdk.VendorSDK);
        assertEquals("vn", SDKProxy.getInstance().getConfig(SDKProxy.SDKMetaConfig.PUBLISH_AREA));
    }

    @Test
    public void aclogKeepsCommittedEventsInItsStoreUntilOneUploadTakesThem() throws Exception {
        Agreement.startAndAgree();
        // While refusing, the server fails uploads, so committed events stay in the store.
        server.setRefusing(true);
        // An upload_time of 5000 ms matches the 5-second timers that the steps below advance past.
        castToJF("CAST_INIT_JF", new JSONObject().put("api_server", server.url()).put("upload_time", 5000));
        castToJF("CAST_UPDATE_DATA", new JSONObject().put("api_server", server.url()));
        for (int i = 0; i < 3; i++) {
            castToJF("CAST_COMMIT_EVENT", new JSONObject().put("event_name", "game.batch" + i)
                    .put("params", new JSONObject().put("i", i))
                    .put("opts", new JSONObject().put("is_priority_high", true)));
        }

        // the store's timers (flush every 5 s, high priority upload every 5 s) run on the clock
        long stored = 0;
        // At most 20 rounds of 6 s each (120 s of clock), stopping as soon as three rows are
        // stored.
        for (int i = 0; i < 20 && stored < 3; i++) {
            passSeconds(6);
            stored = storedRows();
        }
        assertTrue("rows in the store: " + stored, stored >= 3);

        server.setRefusing(false);
        // Each round waits up to 500 ms for the last event before advancing the clock again.
        for (int i = 0; i < 20 && server.awaitEvent("game.batch2", 500) == null; i++) {
            passSeconds(6);
        }
        boolean oneUpload = false;
        for (List<JSONObject> upload : server.uploads()) {
            int n = 0;
            for (JSONObject e : upload) {
                n += e.getString("event").startsWith("game.batch") ? 1 : 0;
            }
            // True if any single upload carried all three batch events; for example, uploads of
            // two and then one event would leave it false.
            oneUpload |= n == 3;
        }
        assertTrue(server.uploads().toString(), oneUpload);
    }

    /** Rows of aclog's SQLite store (agalog_stat.db); none before XDataLog has opened it. */
    private static long storedRows() {
        // Reports 0 while the store is null, that is, before XDataLog has opened it.
        return XDataLog.getAcLogPersist() == null ? 0 : XDataLog.getAcLogPersist().getCount();
    }

    private static void passSeconds(int seconds) throws InterruptedException {
        // idleFor advances the main looper's clock and runs the tasks that come due; the sleep
        // gives work on other threads time to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        Thread.sleep(300);
    }

    private static void castToJF(String command, JSONObject json) {
        // Sends the command and its JSON to the JF adapter with no callback.
        SDKProxy.getInstance().jsonCast("JF", command, json.toString(), null);
    }
}
