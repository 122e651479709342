package cn.melbenex.sdk.device;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 *  Android主线程Handler及运行工具类
 */
public class MainThreadHandler
{
    /**
     * Bound to the main looper once at class load.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 获取主线程Handler
     * @return 主线程Handler
     */
    public static Handler getMainHandler()
    {
        return mainHandler;
    }

    /**
     * 把runnable放到主线程运行
     * @param r 要执行的实例
     * @return 提交结果
     */
    public static boolean post(Runnable r)
    {
        return post(r, false);
    }

    /**
     * 把runnable放到主线程运行
     * @param r 要执行的实例
     * @param replace 为true时，相同runnable(比较实例)将只存在一个
     * @return 提交结果
     */
    public static boolean post(Runnable r, boolean replace)
    {
        if (null == mainHandler)
        {
            return false;
        }

        // Runs inline on the main thread, so replace has no effect there.
        if (isMainThread())
        {
            r.run();
            return true;
        }
        
        if (replace)
        {
            // Wrappers are posted with r as their token, so earlier posts of r are removed by token.
            mainHandler.removeCallbacksAndMessages(r);
        }
        
        mainHandler.postAtTime(new MainThreadRunnable(r), r, SystemClock.uptimeMillis());
        return true;
    }

    /**
     * 释放主线程Handler
     */
    public static void release()
    {
        if (mainHandler != null)
        {
            mainHandler.removeCallbacksAndMessages(null);
            // After release, post returns false, and isMainThread throws on the null handler.
            mainHandler = null;
        }
    }
    
    /**
     * 判断是否主线程
     * @return 是为true，否则为false
     */
    public static boolean isMainThread()
    {
        return Looper.myLooper() == mainHandler.getLooper();
    }

    private static class MainThreadRunnable implements Runnable
    {
        private Runnable task = null;

        public MainThreadRunnable(Runnable task)
        {
            this.task = task;
        }

        @Override
        public void run()
        {
            task.run();
        }
    }

}
