package com.torbenix.unisdk.jf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Handler;

import cn.melbenex.sdk.collector.LogCollectorServer;
import cn.melbenex.sdk.export.AgaConfig;
import cn.melbenex.sdk.export.InitParam;
import cn.melbenex.sdk.export.XDataSdk;

import com.torbenix.unisdk.privacy.Agreement;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The XData state machine: NotInit, Initing, Inited, Destroying, and what each does with an event. */
@RunWith(RobolectricTestRunner.class)
public class XDataStateMachineTest {
    private LogCollectorServer server;
    private Activity activity;

    @Before
    public void start() throws Exception {
        server = LogCollectorServer.start();
        activity = Agreement.startAndAgree();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void eventsWaitForASucceededInitAfterAFailedOneAndAfterADestroy() throws Exception {
        XDataEngine engine = XDataEngine.getInstance();
        XDataStateMachine machine = ReflectionHelpers.getField(engine, "mXDataStateMachine");
        // from NotInit (Initing, Inited) or from Inited, then Destroying and NotInit: the SDK is down
        VendorSDK.initServerUrl(activity, false, server.url());
        engine.onDestroy();
        drain(machine);
        assertNull(XDataSdk.getInstance().getRunId());

        engine.commitEvent("game.held", new JSONObject().put("n", 1), XDataConstants.PRIORITY_ENUM_UPLOAD_NOW);
        // an init that fails (no app id) goes back to NotInit, which keeps the event
        InitParam noAppId = new InitParam();
        noAppId.context = activity;
        engine.init(noAppId, new AgaConfig.Builder().setAgaApiServer(server.url()).build());
        drain(machine);
        assertNull(server.awaitEvent("game.held", 1000));

        VendorSDK.initServerUrl(activity, false, server.url());
        JSONObject event = server.awaitEvent("game.held", 30000);
        assertNotNull(server.events().toString(), event);
        assertEquals(1, event.getJSONObject("params").getInt("n"));
    }

    /** Lets the machine's thread handle what is queued, and what that queues in turn. */
    private static void drain(XDataStateMachine machine) throws InterruptedException {
        Handler thread = machine.obtainMessage(0).getTarget();
        for (int i = 0; i < 4; i++) {
            CountDownLatch done = new CountDownLatch(1);
            thread.post(done::countDown);
            assertTrue(done.await(10, TimeUnit.SECONDS));
        }
    }
}
