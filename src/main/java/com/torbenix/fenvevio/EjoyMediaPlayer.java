/*
 * Plays a recorded audio file for Lua through one static MediaPlayer. A four-state machine allows
 * a start only from STOPPED. Starting answers with succ and message. On completion the player is
 * released and a MEDIA_PLAY event goes out with the start cbid. Stopping answers with was_playing.
 * The entry points lock the class, and the completion listener takes the same lock.
 */
package com.torbenix.fenvevio;

import android.media.MediaPlayer;
import android.util.Log;

import com.torbenix.fenvevio.utils.LogUtil;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class EjoyMediaPlayer {

    private static final String TAG = "EjoyMediaPlayer";

    /**
     * All state is static and guarded by the synchronized entry points. The completion listener
     * calls releasePlayer under the same lock.
     */
    private enum PlayerState {STARTING, PLAYING, STOPPING, STOPPED};

    private static MediaPlayer player = null;
    private static File playFile = null;
    private static PlayerState playerState = PlayerState.STOPPED;

    /**
     * If building the JSON fails, the partly filled result is still sent, so the caller always
     * gets an answer.
     */
    private static void LuaCallback(int cbid, boolean succ, String message) {
        JSONObject result = new JSONObject();
        try {
            result.put("succ", succ);
            result.put("message", message);
        } catch (JSONException err) {
            Log.e(TAG, "Failed to create callback", err);
        }
        LuaCall.onAsyncCallResponse(cbid, result, null);
    }

    /**
     * Only STOPPED begins playback; any other state fails at once on the same cbid.
     */
    protected static synchronized void onStart(int cbid, JSONObject argJO) {
        String errorMessage = null;
        switch(playerState) {
        case STARTING:
            errorMessage = "media player is starting";
            break;
        case PLAYING:
            errorMessage = "media player is already playing";
            break;
        case STOPPING:
            errorMessage = "media player is stopping";
            break;
        case STOPPED:
            startPlaying(cbid, argJO);
            break;
        default:
            break;
        }
        if (errorMessage != null) {
            LuaCallback(cbid, false, errorMessage);
        }
    }

    /**
     * In a playing or starting state the player is stopped and set to STOPPED here even when
     * stopPlaying found no player; otherwise it answers was_playing false without touching the
     * player.
     */
    protected static synchronized void onStop(int cbid) {
        switch(playerState) { 
        case STARTING:
        case PLAYING:
            playerState = PlayerState.STOPPING;
            stopPlaying(cbid);
            playerState = PlayerState.STOPPED;
            break;
        case STOPPING:
        case STOPPED:
        {
            JSONObject result = new JSONObject();
            try {
                result.put("was_playing", false);
            } catch (JSONException err) {
                Log.e(TAG, "Failed to create callback", err);
            }
            LuaCall.onAsyncCallResponse(cbid, result, null);
            break;
        }
        default:
            break;
        }
    }

    /**
     * Used on completion and on a failed start; it leaves the state STOPPED and clears the player
     * and the file.
     */
    private static void releasePlayer() {
        if (player == null) {
            LogUtil.d(TAG, "releasePlayer skip, player is null");
            return;
        }
        playerState = PlayerState.STOPPING;
        if (player.isPlaying()) {
            player.stop();
        }
        player.reset();
        player.release();
        playerState = PlayerState.STOPPED;
        player = null;
        playFile = null;
    }

    /**
     * The file is the record dir plus filename and "." plus format; with no arguments this is
     * "noname.amr". The volume, 1.0 by default, is applied to both channels.
     */
    private static void startPlaying(int cbid, JSONObject argJO) {
        playerState = PlayerState.STARTING;
        if (player == null) {
            player = new MediaPlayer();
        }
        String format = argJO.optString("format", "amr");
        String filename = argJO.optString("filename", "noname") + "." + format;
        Double volume = argJO.optDouble("volume", 1.0f);
        playFile = new File(EJoyMedia.getRecordDir(), filename);
        boolean succ = true;
        String error = null;
        try {
            // Comparing instances means a completion from a player already released or replaced
            // leaves the current one alone; the MEDIA_PLAY event is still sent either way.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    synchronized (EjoyMediaPlayer.class) {
                        if (EjoyMediaPlayer.player == player) {
                            releasePlayer();
                        }
                    }
                    FenveVio.getInstance().onLuaCallback("MEDIA_PLAY", cbid, new JSONObject(), null);
                }
            });
            player.setDataSource(playFile.getAbsolutePath());
            // prepare is synchronous, so load errors surface here and go to the catch.
            player.prepare();
            player.setVolume(volume.floatValue(), volume.floatValue());
            player.start();
            // N.B. released by the completion handler.
            playerState = PlayerState.PLAYING;
        } catch (Exception err) {
            // N.B. release on error.
            releasePlayer();
            Log.e(TAG, "Failed to start MediaPlayer", err);
            succ = false;
            error = err.getLocalizedMessage();
        }
        // On failure the message is the exception's localized message.
        LuaCallback(cbid, succ, succ ? "" : error);
    }

    /**
     * was_playing is true only if the player reported isPlaying at stop time. Any exception is
     * logged, the state is still reset in finally, and the caller is always answered.
     */
    private static void stopPlaying(int cbid) {
        boolean was_playing = false;
        if (player != null) {
            try {
                if (player.isPlaying()) {
                    playerState = PlayerState.STOPPING;
                    was_playing = true;
                    player.stop();
                    was_playing = true;
                }
                player.reset();
                player.release();
            } catch (Exception err) {
                Log.e(TAG, "Failed to stop MediaPlayer", err);
            } finally {
                playerState = PlayerState.STOPPED;
                player = null;
                playFile = null;
            }
        }
        JSONObject result = new JSONObject();
        try {
            result.put("was_playing", was_playing);
        } catch (JSONException err) {
            Log.e(TAG, "Failed to create callback", err);
        }
        LuaCall.onAsyncCallResponse(cbid, result, null);
    }
}
