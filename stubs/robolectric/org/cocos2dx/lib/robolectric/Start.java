/*
 * The start (README): under Robolectric, launches the app as Android does for the launcher, then
 * makes the Lua game's calls read from the file -Dcalls names, one a line ('#' lines are notes),
 * on the engine's GL thread; every call, its answer, each native callback and each Lua event is
 * printed (Cocos2dxEngine). -Dlogcat=true prints the app's log too.
 */
package org.cocos2dx.lib.robolectric;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        if (Boolean.getBoolean("logcat")) {
            ShadowLog.stream = System.out;
        }
        // Engine.launch starts the server stand-ins (the vng SDK's servers, the log collector) first
        ActivityController<Activity> app = Engine.launch();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (!line.isEmpty() && !line.startsWith("#")) {
                Engine.call(app.get(), line);
            }
        }
        app.pause().stop().destroy();
    }
}
