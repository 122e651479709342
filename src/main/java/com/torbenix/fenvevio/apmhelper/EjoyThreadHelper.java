/*
 * Static helpers for running work on particular threads: a small executor, a Handler on the main
 * thread, and a Handler on a background HandlerThread. The background handler binds to that
 * thread's looper when the class is first loaded, and that step creates and starts the thread.
 */
package com.torbenix.fenvevio.apmhelper;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class EjoyThreadHelper {
    /**
     * With a core size of 1 and an unbounded queue the executor never adds a second thread, so
     * tasks run one at a time in the order they are submitted.
     */
    private static ThreadPoolExecutor threadPoolExecutor
            = new ThreadPoolExecutor(1, 2, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    private static Handler sMainHandler = new Handler(Looper.getMainLooper());
    private static Handler sBackgroundHandler = new Handler(getBackgroundLooper());

    /**
     * 使用线程池执行任务
     */
    public static void executeOnThreadPool(Runnable runnable) {
        threadPoolExecutor.execute(runnable);
    }

    public static Looper getBackgroundLooper() {
        return BackgroundLooper.getInstance().getLooper();
    }

    /**
     * After this the executor rejects new tasks and sBackgroundHandler still refers to the quit
     * looper, so call it only when no more work will be posted.
     */
    public static void release() {
        threadPoolExecutor.shutdown();
        BackgroundLooper.getInstance().release();
    }

    public static void removeCallbacksFromBackgroundLooper(Runnable runnable) {
        sBackgroundHandler.removeCallbacks(runnable);
    }

    public static void runOnBackgroundLooper(Runnable r) {
        sBackgroundHandler.post(r);
    }

    /**
     * The delay is in milliseconds, as for the UI-thread variant.
     */
    public static void runOnBackgroundLooper(Runnable r, int delay) {
        sBackgroundHandler.postDelayed(r, delay);
    }

    public static void runOnUiThread(Runnable runnable) {
        sMainHandler.post(runnable);
    }

    public static void runOnUiThread(Runnable r, int delay) {
        sMainHandler.postDelayed(r, delay);
    }

    static class BackgroundLooper extends HandlerThread {
        private static BackgroundLooper instance;

        private BackgroundLooper(String name, int priority) {
            super(name, priority);
        }

        /**
         * Creates the thread on first use with background priority. It is started before being
         * returned so that getLooper can wait for its looper and return it.
         */
        public static BackgroundLooper getInstance() {
            if (instance == null) {
                synchronized (BackgroundLooper.class) {
                    if (instance == null) {
                        instance = new BackgroundLooper("EjoyBackgroundLooper",
                                Process.THREAD_PRIORITY_BACKGROUND);
                        instance.start();
                    }
                }
            }
            return instance;
        }

        public void release() {
            if (instance != null) {
                instance.quit();
                instance = null;
            }
        }
    }
}
