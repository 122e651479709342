package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxEngine;
import org.cocos2dx.lib.robolectric.Engine;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import vng.com.sdk.internal.PassSdk;

/**
 * The vng SDK's jobs from AppActivity's bridge, as the engine calls them, answered through native
 * callbacks (native graphics: the SDK decodes the shared image), and XData's (initServer, commitEvent). One test: the SDK is one per process and keeps the first application it is given.
 */
@RunWith(RobolectricTestRunner.class)
public class AppActivityVngJobsTest {
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    @Test
    public void aGameSessionAnswersTheEngine() throws Exception {
        Cocos2dxEngine.out = new PrintStream(printed, true, "UTF-8");
        ActivityController<Activity> app = Engine.launch();
        try {
            // the SDK's country comes from its server at init: the game asks once it has come
            assertTrue(Engine.await(app.get(), () -> AppActivity.getCountryCode() != null));
            Engine.call(app.get(), "getCountryCode()");
            assertPrinted(app, "=> \"" + Locale.getDefault().getCountry() + "\"");
            Engine.call(app.get(), "translate(\"xin chao\", \"en\")");
            assertPrinted(app, "native nativeOnTranslate(\"xin chao\", \"xin chao\")");
            // customer support with no user: the SDK answers its error, which AppActivity only logs; the engine hears nothing
            printed.reset();
            Engine.call(app.get(), "showCustomerSupport(\"Ann\", \"12\", \"g1\", \"s1\", \"my order is missing\")");
            assertTrue(Engine.await(app.get(), () -> ShadowLog.getLogsForTag("vng-sdk").stream().anyMatch(l -> l.msg.equals("showCustomerSupport onFail Error: "
                    + app.get().getString(vng.com.sdk.R.string.needLoginToUseFeatureMessage)))));
            assertFalse(printed.toString("UTF-8").contains("native"));
            // no store here: the payment screen says so, and the player's OK hands the engine an empty list
            Engine.call(app.get(), "getProductList(\"[\\\"gem_100\\\"]\")");
            Engine.call(app.get(), "tap OK");
            assertPrinted(app, "native nativeOnProductList(\"[]\")");
            // a screenshot shared to the Instagram feed: the SDK hands it to the system's chooser
            File shot = new File(app.get().getCacheDir(), "shot.png");
            try (FileOutputStream out = new FileOutputStream(shot)) {
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Engine.call(app.get(), "shareToSocial(\"instagram\", \"" + shot.getPath() + "\")");
            assertPrinted(app, "native nativeOnShare(true, \"\")");
            // the login form, closed by the player: the engine is told it failed, with no message
            Engine.call(app.get(), "showLogin()");
            Engine.call(app.get(), "tap Close");
            assertPrinted(app, "native nativeOnLogin(false, null)");
            // auto login with no earlier user opens the same form, which waits for the player (here: Close)
            printed.reset();
            Engine.call(app.get(), "autoLogin()");
            assertFalse(printed.toString("UTF-8").contains("nativeOnLogin"));
            Engine.call(app.get(), "tap Close");
            // quick login as a guest (the GG sign-in service), then pay with no store, then logout
            Engine.call(app.get(), "quickLogin()");
            Engine.call(app.get(), "tap Play as guest");
            assertPrinted(app, "native nativeOnLogin(true, ");
            // auto login with that earlier user: logged in again at once, no screen to tap
            printed.reset();
            Engine.call(app.get(), "autoLogin()");
            assertPrinted(app, "native nativeOnLogin(true, ");
            // manage account: its screen opens; the player leaves it and the engine is told nothing
            printed.reset();
            Engine.call(app.get(), "manageAccount()");
            Engine.call(app.get(), "tap Continue playing");
            assertPrinted(app, "player taps Continue playing");
            assertFalse(printed.toString("UTF-8").contains("native"));
            printed.reset();
            Engine.call(app.get(), "getVngLoginType()");
            assertPrinted(app, "=> \"GUEST\"");
            Engine.call(app.get(), "pay(\"r1\", \"s1\", \"order-1\", \"extra\", \"22000\", \"gem_100\", \"100 gems\")");
            Engine.call(app.get(), "tap OK");
            assertPrinted(app, "native nativeOnPay(\"onFail\", ");
            printed.reset();
            Engine.call(app.get(), "logout()");
            Engine.call(app.get(), "getVngLoginType()");
            assertPrinted(app, "=> \"\"");
            // the game's own analytics event, and app open (each start): the SDK tracks them (its own copy, vgsdk_dp_)
            Engine.call(app.get(), "vngCustomEvent(\"level_up\", \"{\\\"level\\\":7}\")");
            assertEquals("vgsdk_dp_level_up", PassSdk.getInstance().getAnalytics$fantasy().getLastEventName());
            // the SDK socket sends it as it comes
            assertTrue(Engine.await(app.get(), () -> String.valueOf(Engine.sdkServer().received("/sdk")).contains("vgsdk_dp_level_up")));
            app.pause().stop().start();
            assertEquals("vgsdk_dp_app_open", PassSdk.getInstance().getAnalytics$fantasy().getLastEventName());
            app.resume();
            // XData (by reflection to jf.VendorSDK): started by initServer, its events reach the log collector
            Engine.call(app.get(), "initServer(\"xdata\")");
            Engine.call(app.get(), "commitEvent(\"game.level_up\", \"{\\\"level\\\":\\\"7\\\"}\")");
            assertEquals(7, Engine.collector().awaitEvent("game.level_up", 30000).getJSONObject("params").getInt("level"));
        } finally {
            app.pause().stop().destroy();
            Cocos2dxEngine.out = System.out;
        }
    }

    /** The engine's lines come to hold this (Engine.await: at once on a quiet machine, later on a loaded one). */
    private void assertPrinted(ActivityController<Activity> app, String expected) throws InterruptedException {
        assertTrue(expected, Engine.await(app.get(), () -> printed.toString(StandardCharsets.UTF_8).contains(expected)));
    }
}
