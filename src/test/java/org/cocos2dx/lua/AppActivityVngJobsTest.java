package org.cocos2dx.lua;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxEngine;
import org.cocos2dx.lib.robolectric.Engine;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The vng SDK's jobs from AppActivity's bridge, as the engine calls them, answered through native
 * callbacks (native graphics: the SDK decodes the shared image). One test: the SDK is one per process and keeps the first application it is given.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppActivityVngJobsTest {
    @Test
    public void aGameSessionAnswersTheEngine() throws Exception {
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        Cocos2dxEngine.out = new PrintStream(printed, true, "UTF-8");
        ActivityController<Activity> app = Engine.launch();
        try {
            Engine.call(app.get(), "getCountryCode()");
            assertTrue(printed.toString("UTF-8").contains("=> \"" + Locale.getDefault().getCountry() + "\""));
            Engine.call(app.get(), "translate(\"xin chao\", \"en\")");
            assertTrue(printed.toString("UTF-8").contains("native nativeOnTranslate(\"xin chao\", \"xin chao\")"));
            // no store here: the payment screen says so, and the player's OK hands the engine an empty list
            Engine.call(app.get(), "getProductList(\"[\\\"gem_100\\\"]\")");
            Engine.call(app.get(), "tap OK");
            assertTrue(printed.toString("UTF-8").contains("native nativeOnProductList(\"[]\")"));
            // a screenshot shared to the Instagram feed: the SDK hands it to the system's chooser
            File shot = new File(app.get().getCacheDir(), "shot.png");
            try (FileOutputStream out = new FileOutputStream(shot)) {
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Engine.call(app.get(), "shareToSocial(\"instagram\", \"" + shot.getPath() + "\")");
            assertTrue(printed.toString("UTF-8").contains("native nativeOnShare(true, \"\")"));
            // quick login as a guest (the GG sign-in service), then pay with no store, then logout
            Engine.call(app.get(), "quickLogin()");
            Engine.call(app.get(), "tap Play as guest");
            assertTrue(printed.toString("UTF-8").contains("native nativeOnLogin(true, "));
            printed.reset();
            Engine.call(app.get(), "getVngLoginType()");
            assertTrue(printed.toString("UTF-8").contains("=> \"GUEST\""));
            Engine.call(app.get(), "pay(\"r1\", \"s1\", \"order-1\", \"extra\", \"22000\", \"gem_100\", \"100 gems\")");
            Engine.call(app.get(), "tap OK");
            assertTrue(printed.toString("UTF-8").contains("native nativeOnPay(\"onFail\", "));
            printed.reset();
            Engine.call(app.get(), "logout()");
            Engine.call(app.get(), "getVngLoginType()");
            assertTrue(printed.toString("UTF-8").contains("=> \"\""));
        } finally {
            app.pause().stop().destroy();
            Cocos2dxEngine.out = System.out;
        }
    }
}
