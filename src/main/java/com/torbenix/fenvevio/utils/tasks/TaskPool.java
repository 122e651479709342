/*
 * Runs background work on two executors: a network pool and a single-thread file executor, each
 * fed by a PriorityBlockingQueue. Every Runnable is wrapped in a PriorityTask so that, among
 * queued tasks, HIGH leaves before NORMAL and NORMAL before LOW. Posting stops silently once
 * RuntimeState reports shutdown, and in debug mode each task is named after a caller frame.
 */
package com.torbenix.fenvevio.utils.tasks;

import android.text.TextUtils;

import com.torbenix.fenvevio.utils.DeviceInfoUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.FutureTask;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskPool {
    private static int sCpuNumbers = DeviceInfoUtil.getNumCores();

    /**
     * At least four core threads: 2 cores give 4, 8 give 8 and 32 give 32, which the constructor
     * then caps at 16.
     */
    private static final int CORE_NET_THREAD_COUNT = sCpuNumbers <= 4 ? 4 : sCpuNumbers;
    private static final int MAX_NET_THREAD_COUNT = 16;

    private static final long MAX_IDLE_TIME = 60L;

    private static boolean sDebugMode = false;

    private static PriorityBlockingQueue<Runnable> sNetworkQueue = new PriorityBlockingQueue<>();

    private static ThreadPoolExecutor sNetworkTaskPool = null;

    private static ExecutorService sFileExecutor = null;

    static {
        // Because the priority queue is unbounded, the pool never adds threads past its core size;
        // a task that arrives while fewer than core threads exist starts a thread directly and
        // skips the queue ordering.
        sNetworkTaskPool = new ThreadPoolExecutor(
                Math.min(CORE_NET_THREAD_COUNT, MAX_NET_THREAD_COUNT),
                MAX_NET_THREAD_COUNT,
                MAX_IDLE_TIME,
                TimeUnit.SECONDS,
                sNetworkQueue,
                new SDKThreadFactory("fenvevio-net-pool-", null));

        sFileExecutor = new ThreadPoolExecutor(1, 1, MAX_IDLE_TIME, TimeUnit.SECONDS, new PriorityBlockingQueue<Runnable>(), new SDKThreadFactory("fenvevio-file-pool-", null));
        // Lets idle network core threads end after MAX_IDLE_TIME seconds, while the file
        // executor's one core thread does not time out.
        sNetworkTaskPool.allowCoreThreadTimeOut(true);

    }

    public static long getMaxNetThreadCount() {
        return MAX_NET_THREAD_COUNT;
    }

    public static long getNetTaskCount() {
        // Counts only queued network tasks, not running ones.
        return sNetworkQueue.size();
    }

    public static ThreadPoolExecutor getNetworkTaskPool() {
        return sNetworkTaskPool;
    }

    private static String guessTaskName() {
        if (sDebugMode) {
            // The fixed offset picks a frame from the chain of post wrappers, so adding or
            // removing a wrapper level changes which caller is named.
            return guessTaskName(Thread.currentThread().getStackTrace(), 5);
        } else {
            return "";
        }
    }

    private static String guessTaskName(StackTraceElement[] stackTrace, int offset) {
        if (stackTrace.length > offset) {
            StackTraceElement traceElement = stackTrace[offset];
            String className = traceElement.getClassName();
            // Keeps the simple name, so "a.b.Foo" becomes "Foo"; with no dot, lastIndexOf gives -1
            // and the whole name is kept.
            className = className.substring(className.lastIndexOf(".") + 1, className.length());

            String taskName = null;
            // For these classes a deeper frame is tried; if it is out of range, the empty result
            // falls back to this frame, named like "Foo.bar[ln:42]".
            if (className.startsWith("RemotePropertySource")) {
                taskName = guessTaskName(stackTrace, 9);
            } else if (className.startsWith("SdkRequest")) {
                taskName = guessTaskName(stackTrace, 11);
            }
            if (!TextUtils.isEmpty(taskName)) {
                return taskName;
            }
            return String.format("%s.%s[ln:%d]", className, traceElement.getMethodName(), traceElement.getLineNumber());
        }
        return "";
    }

    static class NetPriorityTask extends PriorityTask {
        public NetPriorityTask(String name, Runnable runnable, Priority priority) {
            super(name, runnable, priority);
        }
    }
    static class PriorityTask extends FutureTask<Void> implements Comparable<PriorityTask> {
        protected Priority priority;
        protected long postTime = 0L;

        protected String name;

        public PriorityTask(String name, Runnable runnable, Priority priority) {
            // Exceptions thrown by the runnable are stored in the FutureTask rather than reaching
            // the worker thread's uncaught handler.
            super(runnable, null);
            this.priority = priority;
            this.name = name;
            postTime = System.currentTimeMillis();
        }

        /**
         * Compares priority only, by mValue where lower runs first, so equal-priority tasks have
         * no guaranteed FIFO order.
         */
        @Override
        public int compareTo(PriorityTask task) {
            if (this == task) { //the same object, return 0.
                return 0;
            }

            if (task == null) {
                return -1;
            }

            int res = 0;
            if (this.priority.mValue < task.priority.mValue) {
                res = -1;
            } else if (this.priority.mValue > task.priority.mValue) {
                res = 1;
            }
            return res;
        }
    }


    public static void postFileTask(Runnable runnable){
        // File tasks posted without a priority run at HIGH.
        postFileTask(runnable, Priority.HIGH);
    }

    public static void postFileTaskLow(Runnable runnable) {
        postFileTask(runnable, Priority.LOW);
    }

    private static void postFileTask(Runnable runnable, Priority priority){
        if(RuntimeState.instance().isShutdown()){
            return;
        }
        String taskname = guessTaskName();
        sFileExecutor.execute(new PriorityTask(taskname, runnable, priority));
    }

    public static void postNetworkTask(Runnable runnable, Priority priority) {
        if (RuntimeState.instance().isShutdown()) {
            return;
        }
        String taskname = guessTaskName();
        sNetworkTaskPool.execute(new NetPriorityTask(taskname, runnable, priority));
    }

    public static void postNetworkTaskLow(Runnable runnable) {
        postNetworkTask(runnable, Priority.LOW);
    }

    public static void postNetworkTaskNormal(Runnable runnable) {
        postNetworkTask(runnable, Priority.NORMAL);
    }

    public static void postNetworkTaskHigh(Runnable runnable) {
        postNetworkTask(runnable, Priority.HIGH);
    }

    public static void setDebugMode(boolean debug) {
        sDebugMode = debug;
    }
}
