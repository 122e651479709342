package com.torbenix.fenvevio;

import static org.junit.Assert.assertFalse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Voice recording as Lua stops it. */
@RunWith(RobolectricTestRunner.class)
public class MediaTest {
    @Before
    public void start() {
        LuaEngine.start();
    }

    @Test
    public void stopWithoutThePermissionReportsNoRecording() throws Exception {
        LuaCall.async_call("MEDIA_STOP_RECORD", 3, "{}", null);
        assertFalse(LuaEngine.answer(3, 2000).getBoolean("was_recording"));
    }
}
