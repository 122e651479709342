package org.cocos2dx.lua;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxEngine;
import org.cocos2dx.lib.robolectric.Engine;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The vng SDK's jobs from AppActivity's bridge, as the engine calls them, answered through native
 * callbacks. One test: the SDK is one per process and keeps the first application it is given.
 */
@RunWith(RobolectricTestRunner.class)
public class AppActivityVngJobsTest {
    @Test
    public void countryTranslateAndProductListAnswerTheEngine() throws Exception {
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
        } finally {
            app.pause().stop().destroy();
            Cocos2dxEngine.out = System.out;
        }
    }
}
