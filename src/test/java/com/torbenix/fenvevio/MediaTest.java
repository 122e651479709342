package com.torbenix.fenvevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;

import java.io.File;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Voice recording and playback as Lua starts and stops them. */
@RunWith(RobolectricTestRunner.class)
public class MediaTest {
    private Activity activity;

    @Before
    public void start() {
        activity = LuaEngine.start();
    }

    @Test
    public void stopWithoutThePermissionReportsNoRecording() throws Exception {
        LuaCall.async_call("MEDIA_STOP_RECORD", 3, "{}", null);
        assertFalse(LuaEngine.answer(3, 2000).getBoolean("was_recording"));
    }

    @Test
    public void recordingWithThePermissionStartsThenStopsWithItsFileName() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // amr takes 8000 or 16000 Hz
        LuaCall.async_call("MEDIA_START_RECORD", 4, "{\"filename\":\"take\",\"sampling_rate\":8000}", null);
        JSONObject started = LuaEngine.answer(4, 3000);
        assertTrue(started.toString(), started.getBoolean("succ"));

        LuaCall.async_call("MEDIA_STOP_RECORD", 5, "{}", null);
        JSONObject stopped = LuaEngine.answer(5, 3000);
        assertTrue(stopped.getBoolean("was_recording"));
        assertEquals("take.amr", stopped.getString("filename"));
        assertEquals(8000, stopped.getInt("sampling_rate"));
    }

    @Test
    public void aStartRefusedForItsAmrRateLeavesTheRecorderFree() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // amr at the default 44100 Hz is refused
        LuaCall.async_call("MEDIA_START_RECORD", 7, "{\"filename\":\"take\"}", null);
        assertFalse(LuaEngine.answer(7, 3000).getBoolean("succ"));
        LuaCall.async_call("MEDIA_START_RECORD", 8, "{\"filename\":\"take\",\"sampling_rate\":8000}", null);
        JSONObject started = LuaEngine.answer(8, 3000);
        assertTrue(started.toString(), started.getBoolean("succ"));
        LuaCall.async_call("MEDIA_STOP_RECORD", 9, "{}", null);
        assertTrue(LuaEngine.answer(9, 3000).getBoolean("was_recording"));
    }

    @Test
    public void playingARecordingAnswersAtOnceAndTellsLuaWhenItEnds() throws Exception {
        // what Robolectric's player knows of the file: half a second of sound
        File clip = new File(EJoyMedia.getRecordDir(), "clip.amr");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(500, 0));

        LuaCall.async_call("MEDIA_START_PLAY", 6, "{\"filename\":\"clip\"}", null);
        JSONObject started = LuaEngine.answer(6, 3000);
        assertTrue(started.toString(), started.getBoolean("succ"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotNull(LuaEngine.event("MEDIA_PLAY", 6, 3000));
    }
}
