/*
 * Routes work onto three lazily created, process-wide targets: a background pool from
 * NGThreadPoolFactory, a two-thread scheduled executor for delays, and a Handler on the main
 * looper for UI work. Each entry point first calls its ensure method, so no init call is needed,
 * and after shutdown the next call recreates the pools. executeTask variants hand tasks to
 * NGTaskScheduler, while submitTask variants submit straight to the pool and return its future.
 */
package cn.melbenex.library.thread;

import android.os.Handler;
import android.os.Looper;

import cn.melbenex.library.thread.task.NGCallable;
import cn.melbenex.library.thread.task.NGCallableWrapper;
import cn.melbenex.library.thread.task.NGRunnable;
import cn.melbenex.library.thread.task.NGRunnableWrapper;
import cn.melbenex.library.thread.task.NGTaskScheduler;
import cn.melbenex.library.thread.task.NGUIRunnableWrapper;
import cn.melbenex.library.thread.threadpool.NGThreadPoolFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {
    private static ExecutorService threadPool = null;
    private static ScheduledThreadPoolExecutor scheduledExecutor = null;
    private static Handler mainHandler = null;

    /**
     * Static synchronized, like the other ensure methods, so all three share the class lock and
     * concurrent first callers create only one instance.
     */
    private synchronized static void ensureMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
    }

    // Hook called before a runnable is submitted; currently does nothing.
    private static  void prepareRunnable(NGRunnable runnable)
    {
    }

    private static synchronized void ensureThreadPool() {
        if (threadPool == null) {
            threadPool = NGThreadPoolFactory.getGlobalThreadPool();
        }
    }

    private static synchronized void ensureScheduledExecutor() {
        if (scheduledExecutor == null) {
            // Two core threads, so at most two delayed tasks run at once and later ones wait even
            // when due.
            scheduledExecutor = new ScheduledThreadPoolExecutor(2);
        }
    }

    public static void executeTask(NGRunnable task) {
        ensureThreadPool();
        prepareRunnable(task);
        NGTaskScheduler.getInstance().submit(task);
    }

    public static void executeTaskWithAnnotation(NGRunnable task) {
        ensureThreadPool();
        NGTaskScheduler.getInstance().submit(task);
    }

    public static void runTaskOnUiThread(NGRunnable task) {
        ensureMainHandler();
        // Wrapped in NGUIRunnableWrapper, unlike the plain Runnable overload, which is posted as
        // is.
        mainHandler.post(new NGUIRunnableWrapper(task));
    }

    public static void runTaskOnUiThread(Runnable task) {
        ensureMainHandler();
        mainHandler.post(task);
    }

    public static ScheduledFuture<?> scheduleTask(long milliseconds, Runnable task) {
        ensureScheduledExecutor();
        return scheduledExecutor.schedule(task, milliseconds, TimeUnit.MILLISECONDS);
    }

    public static void scheduleTaskOnUiThread(long milliseconds, NGRunnable task) {
        ensureMainHandler();
        mainHandler.postDelayed(new NGUIRunnableWrapper(task), milliseconds);
    }

    public static void shutdown() {
        if (threadPool != null) {
            // Clearing the field lets the next ensureThreadPool call fetch a pool again after the
            // factory destroys its current one.
            threadPool = null;
            NGThreadPoolFactory.destroy();
        }
        if (scheduledExecutor != null) {
            // By default, delayed tasks already queued still run after shutdown; new schedules go
            // to a fresh executor created on the next call.
            scheduledExecutor.shutdown();
            scheduledExecutor = null;
        }
    }

    public static <T> Future<T> submitTask(NGCallable<T> task) {
        ensureThreadPool();
        return threadPool.submit(new NGCallableWrapper(task));
    }

    public static <T> FutureTask<T> submitTask(NGRunnable task) {
        ensureThreadPool();
        prepareRunnable(task);
        return (FutureTask<T>) threadPool.submit(task);
    }

    public static <T> FutureTask<T> submitTask(NGRunnableWrapper task) {
        ensureThreadPool();
        prepareRunnable(task.getNGRunnable());
        return (FutureTask<T>) threadPool.submit(task);
    }


}
