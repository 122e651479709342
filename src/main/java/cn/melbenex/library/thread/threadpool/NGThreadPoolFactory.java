/*
 * Lazily builds one process-wide ThreadPoolExecutor and hands it out through the synchronized
 * getGlobalThreadPool, while destroy shuts it down and clears the reference so the next get builds
 * a new pool. Pool sizes come from the CPU count read once at class load. Every pool built here
 * takes the single static work queue and a fresh NGThreadFactory that names its threads and
 * normalizes their settings.
 */
package cn.melbenex.library.thread.threadpool;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程池工厂
 */
public class NGThreadPoolFactory {

    private static final int cpuCount = Runtime.getRuntime().availableProcessors();

    /**
     * With 4 processors the pool keeps 5 core threads and allows up to 9 (2 * 4 + 1).
     */
    private static final int corePoolSize = cpuCount + 1;

    private static final int maximumPoolSize = 2 * cpuCount + 1;

    /**
     * Unbounded queue held statically, so a pool rebuilt after destroy receives this same queue
     * object.
     */
    private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>();

    private static final int keepAliveSeconds = 1;

    private static ExecutorService globalThreadPool;

    private static ExecutorService createThreadPool() {
        return new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveSeconds,
                TimeUnit.SECONDS, workQueue, new NGThreadFactory(),
                new ThreadPoolExecutor.DiscardOldestPolicy());
    }

    public static synchronized void destroy() {
        globalThreadPool.shutdown();
        globalThreadPool = null;
    }

    public static synchronized ExecutorService getGlobalThreadPool() {
        if (globalThreadPool == null) {
            globalThreadPool = createThreadPool();
        }

        return globalThreadPool;
    }

    static class NGThreadFactory implements ThreadFactory {

        /**
         * poolNumber numbers each factory and totalThreadNum counts threads across all factories,
         * while threadNumber restarts at 1 in each factory.
         */
        private static final AtomicInteger poolNumber = new AtomicInteger(1);

        private static final AtomicInteger totalThreadNum = new AtomicInteger(1);

        private final ThreadGroup group;

        private final AtomicInteger threadNumber = new AtomicInteger(1);

        private final String namePrefix;

        NGThreadFactory() {
            SecurityManager s = System.getSecurityManager();
            group = (s != null) ? s.getThreadGroup() : Thread.currentThread().getThreadGroup();
            namePrefix = "pool-id-" + poolNumber.getAndIncrement();
        }

        @Override
        public Thread newThread(Runnable r) {
            // Names look like pool-id-2-thread-id-3-total-thread-num-7. The daemon flag and
            // priority are reset because a new thread inherits them from the thread that creates
            // it.
            Thread t = new Thread(group, r,
                    namePrefix + "-thread-id-" + threadNumber.getAndIncrement()
                            + "-total-thread-num-" + totalThreadNum.getAndIncrement(), 0);
            if (t.isDaemon()) {
                t.setDaemon(false);
            }
            if (t.getPriority() != Thread.NORM_PRIORITY) {
                t.setPriority(Thread.NORM_PRIORITY);
            }

            return t;
        }
    }
}
