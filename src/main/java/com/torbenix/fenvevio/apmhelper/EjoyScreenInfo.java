/*
 * Measures the rate at which frames are actually drawn by counting Choreographer frame callbacks.
 * It reports that rate to Lua through LuaCall.onAsyncCallResponse under the caller's callback id,
 * together with the display's current refresh rate and its highest supported one. The callback
 * posts itself again each frame until G_FRAME_COUNT frames have been seen, then builds the result
 * and stops. A failure reports a response with all three values set to -1.
 */
package com.torbenix.fenvevio.apmhelper;

import android.app.Activity;
import android.os.Build;
import android.view.Choreographer;
import android.view.Display;

import com.torbenix.fenvevio.LuaCall;

import org.json.JSONObject;

public class EjoyScreenInfo {
    private static final String TAG = "EjoySreenInfo";
    private int frameCount = 0;

    /**
     * 30 frames give 29 intervals between the first and last timestamps, which is why the rate
     * divides by G_FRAME_COUNT - 1.
     */
    private final int G_FRAME_COUNT = 30;

    Choreographer.FrameCallback frameCallback;


    private long startTime = 0;

    public EjoyScreenInfo() {
    }

    public void getScreenRefreshRate(final Activity activity, final int cbid) {
        // The counters are reset so that a repeated call on the same instance starts a fresh
        // sample.
        frameCount = 0;
        startTime = 0;

        final JSONObject defaultResp = new JSONObject();
        try {
            defaultResp.put("frame_rate_max", -1);
            defaultResp.put("frame_rate_now", -1);
            defaultResp.put("device_rate_max", -1);
        } catch (Exception ignored) {
        }

        try {
            frameCallback = new Choreographer.FrameCallback() {
                @Override
                public void doFrame(long frameTimeNanos) {
                    // The clock starts at the first frame, not when the callback is posted, so the
                    // wait for that first frame is left out.
                    if (frameCount == 0) {
                        startTime = System.currentTimeMillis();
                    }
                    frameCount++;
                    if (frameCount == G_FRAME_COUNT) {
                        try {
                            long costTime = System.currentTimeMillis() - startTime;
                            Choreographer.getInstance().removeFrameCallback(frameCallback);

                            JSONObject resp = new JSONObject();

                            Display disp = activity.getWindowManager().getDefaultDisplay();
                            long frameRateMax = (long) activity.getWindowManager().getDefaultDisplay().getRefreshRate();
                            resp.put("frame_rate_max", frameRateMax);
                            // Example: if 30 frames span 580 ms, 580 / 29 = 20 ms per frame, and
                            // 1000 / 20 gives 50.
                            resp.put("frame_rate_now", (long) (1000 / ((costTime * 1.0) / (G_FRAME_COUNT - 1))));
                            long screenRateMax = frameRateMax;
                            if (Build.VERSION.SDK_INT >= 23) {
                                Display.Mode[] modes = disp.getSupportedModes();
                                for (Display.Mode mode : modes) {
                                    long rate = (long) mode.getRefreshRate();
                                    if (screenRateMax < rate) {
                                        screenRateMax = rate;
                                    }
                                }
                            }
                            resp.put("device_rate_max", screenRateMax);

                            LuaCall.onAsyncCallResponse(cbid, resp, null);
                        } catch (Throwable ignored) {
                            LuaCall.onAsyncCallResponse(cbid, defaultResp, null);
                        }
                    } else {
                        // Choreographer frame callbacks fire only once, so the callback must be
                        // posted again to see the next frame.
                        Choreographer.getInstance().postFrameCallback(frameCallback);
                    }
                }
            };
            // Choreographer.getInstance needs a thread with a Looper; on a thread without one it
            // throws, and the catch below sends the default response.
            Choreographer.getInstance().postFrameCallback(frameCallback);
        } catch (Throwable ignored) {
            LuaCall.onAsyncCallResponse(cbid, defaultResp, null);
        }
    }
}
