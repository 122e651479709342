/*
 * Fires a one-shot callback to a script caller after a delay given in seconds. With ver "v2" the
 * response is posted through a Handler on the main looper; otherwise it runs on a single shared
 * java.util.Timer thread. Each helper creates its scheduler lazily and keeps it for all later
 * calls.
 */
package com.torbenix.fenvevio;

import android.os.Handler;
import android.os.Looper;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class EjoyTimer {
    private static Timer timer;
    private static Handler mainHandler;

    public static void once(final int cbid, final JSONObject params, final byte[] is) {
        double intervalSeconds;
        try {
            intervalSeconds = params.optDouble("interval"); // 默认单位为秒
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // The cast truncates to whole milliseconds: 1.5 gives 1500 and 0.0004 gives 0. A missing
        // interval makes optDouble return NaN, which the cast turns into 0, so the callback fires
        // at once.
        long inteval = (long) (intervalSeconds * 1000); // 转换为毫秒

        String ver = params.optString("ver");
        if ("v2".equals(ver)) {
            // 在主线程触发
            timer_once_v2(inteval, new TimerCallback() {
                @Override
                public void run() {
                    try {
                        JSONObject ret = new JSONObject();
                        LuaCall.onAsyncCallResponse(cbid, ret, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            });

        } else {
            // 在非主线程触发
            timer_once(inteval, new TimerCallback() {
                @Override
                public void run() {
                    try {
                        JSONObject ret = new JSONObject();
                        LuaCall.onAsyncCallResponse(cbid, ret, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            });

        }

    }

    public interface TimerCallback {
        void run();
    }

    /**
     * All tasks share one Timer thread, so callbacks run one after another and a slow callback
     * delays the later ones.
     */
    public static void timer_once(long delayMillis, final TimerCallback callback) {
        if (timer == null) {
            timer = new Timer();
        }

        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.run();
                }
            }
        }, delayMillis);


    }

    @SuppressWarnings("unused")
    public static void timer_once_v2(long delayMillis, final TimerCallback callback) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }

        // A TimerTask is a Runnable, so the Handler just runs it on the main thread after the
        // delay.
        mainHandler.postDelayed(new TimerTask() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.run();
                }
            }
        }, delayMillis);

    }
}
