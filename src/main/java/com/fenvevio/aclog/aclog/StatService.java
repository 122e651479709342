/*
 * Drives registered stat objects from one Android Handler, giving each stat three
 * self-rescheduling runnables that call flush(), send(2) and send(1) on separate intervals.
 * startStat must run first, because every other static method reads the singleton it creates. The
 * handler runs on a caller-supplied Looper or on a private HandlerThread. The stat-to-runnables
 * map is shared between callers and the handler thread, and the static entry points lock on the
 * class. A stat's chains end once it leaves the map, since each run checks membership before
 * working and rescheduling.
 */
package com.fenvevio.aclog.aclog;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.fenvevio.aclog.log.NGLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Map;

public class StatService {
    private static final NGLog L = NGLog.createNGLog(StatService.class.getName());
    /**
     * Set by startStat and cleared by stopStat; the other static methods dereference it directly.
     */
    static StatService sInstance;

    /**
     * One entry per registered stat, holding the runnables needed later to cancel or reset its
     * schedule.
     */
    final Map<AbstractStat, StatRunnables> mStat2Runables = new Hashtable<>(2);
    protected Handler mHandler;
    private HandlerThread mHandlerThread;

    /**
     * When looper is null a dedicated HandlerThread is started and its looper used; otherwise
     * mHandlerThread stays null, which is how stopStat later decides which teardown to do.
     */
    private StatService(Context context, Looper looper) {
        if (looper == null) {
            mHandlerThread = new HandlerThread(this.getClass().getName());
            mHandlerThread.start();
            looper = mHandlerThread.getLooper();
        }
        mHandler = new Handler(looper);
    }

    /**
     * Shared validation for the public calls: callers catch the IllegalArgumentException and only
     * log its message, so a null or unregistered stat becomes a warning rather than a crash.
     */
    private static StatRunnables checkParamValid(AbstractStat stat) throws IllegalArgumentException {
        if (stat == null) {
            throw new IllegalArgumentException("参数错误！");
        }
        StatRunnables statRunnables = sInstance.mStat2Runables.get(stat);
        if (statRunnables == null) {
            throw new IllegalArgumentException("找不到注册对象！");
        }
        return statRunnables;
    }

    /**
     * The stat's own interval, floored at 5000 ms: 3000 yields 5000, while 8000 stays 8000. It is
     * re-read at every reschedule, so a stat may change its interval between runs.
     */
    private static int getHighPrioritySendInterval(AbstractStat stat) {
        if (stat == null) {
            return 5000;
        } else {
            return Math.max(stat.highPrioritySendInterval(), 5000);
        }
    }

    /**
     * Same flooring rule, with a 10000 ms minimum.
     */
    private static int getLogFlushInterval(AbstractStat stat) {
        if (stat == null) {
            return 10000;
        } else {
            return Math.max(stat.logFlushInterval(), 10000);
        }
    }

    /**
     * Same flooring rule, with a 120000 ms minimum.
     */
    private static int getLowPrioritySendInterval(AbstractStat stat) {
        if (stat == null) {
            return 120000;
        } else {
            return Math.max(stat.lowPrioritySendInterval(), 120000);
        }
    }

    /**
     * Checked at the start of each run, so a runnable that was already queued when its stat was
     * unregistered does no work and does not post itself again.
     */
    private static synchronized boolean hasStat(AbstractStat stat) {
        return sInstance.mStat2Runables.containsKey(stat);
    }

    // priority: 2 = high, 1 = low
    public static synchronized boolean isRunningPriorityStat(int priority, AbstractStat stat) {
        // isRunning is true only while that runnable is executing on the handler thread; any
        // priority other than 1 or 2, or an invalid stat, yields false.
        try {
            StatRunnables statRunnables = checkParamValid(stat);
            if (priority == 2) {
                return statRunnables.highPrioritySendRunnable.isRunning;

            } else if (priority == 1) {
                return statRunnables.lowPrioritySendRunnable.isRunning;
            }
        } catch (IllegalArgumentException e) {
            L.w(e.getMessage());
        }
        return false;
    }

    /**
     * Removing before posting keeps at most one pending copy, so a reschedule replaces the earlier
     * due time instead of adding a second run.
     */
    private static synchronized void postDelayedStatRunnable(Runnable runnable, long delayMillis) {
        sInstance.mHandler.removeCallbacks(runnable);
        sInstance.mHandler.postDelayed(runnable, delayMillis);
    }

    /**
     * Null or duplicate registrations are only logged. Each chain first fires after one full
     * interval, not immediately, and then reposts itself from inside its run.
     */
    public static synchronized void registerStat(final AbstractStat stat) {
        if (stat == null) {
            L.w("参数错误！");
            return;
        } else if (sInstance.mStat2Runables.get(stat) != null) {
            L.w("重复注册相同对象！");
            return;
        }

        StatRunnable logFlushRunnable = new StatRunnable() {
            @Override
            protected void runImpl() {
                if (hasStat(stat)) {
                    stat.flush();
                    postDelayedStatRunnable(this, getLogFlushInterval(stat));
                }
            }
        };
        StatRunnable highPrioritySendRunnable = new StatRunnable() {
            @Override
            protected void runImpl() {
                if (hasStat(stat)) {
                    stat.send(2);
                    int interval = getHighPrioritySendInterval(stat);
                    L.d("highPrioritySendInterval:" + interval + " ,in runnable");
                    postDelayedStatRunnable(this, interval);
                }
            }
        };
        StatRunnable lowPrioritySendRunnable = new StatRunnable() {
            @Override
            protected void runImpl() {
                if (hasStat(stat)) {
                    stat.send(1);
                    postDelayedStatRunnable(this, getLowPrioritySendInterval(stat));
                }
            }
        };

        StatRunnables statRunnables = new StatRunnables(logFlushRunnable, highPrioritySendRunnable, lowPrioritySendRunnable);
        sInstance.mStat2Runables.put(stat, statRunnables);
        sInstance.mHandler.postDelayed(logFlushRunnable, getLogFlushInterval(stat));
        int interval = getHighPrioritySendInterval(stat);
        L.d("highPrioritySendInterval:" + interval);
        sInstance.mHandler.postDelayed(highPrioritySendRunnable, interval);

        sInstance.mHandler.postDelayed(lowPrioritySendRunnable, getLowPrioritySendInterval(stat));
    }

    /**
     * Pushes the next send of one priority back to a full interval from now. It does nothing while
     * that runnable is executing, because the run ends by reposting itself and would replace the
     * new delay anyway.
     */
    public static synchronized void resetPriorityStat(int priority, AbstractStat stat) {
        if (isRunningPriorityStat(priority, stat)) {
            L.w("正在执行！");
            return;
        }
        try {
            StatRunnables statRunnables = checkParamValid(stat);
            StatRunnable statRunnable;
            int interval;

            if (priority == 2) {
                statRunnable = statRunnables.highPrioritySendRunnable;
                interval = getHighPrioritySendInterval(stat);

            } else if (priority == 1) {
                statRunnable = statRunnables.lowPrioritySendRunnable;
                interval = getLowPrioritySendInterval(stat);
            } else {
                return;
            }
            postDelayedStatRunnable(statRunnable, interval);
        } catch (IllegalArgumentException e) {
            L.w(e.getMessage());
        }
    }

    public static void startStat(Context context) {
        startStat(context, null);
    }

    /**
     * Only the first call creates the service; later calls, even with another Looper, are ignored
     * until stopStat clears the singleton.
     */
    public static synchronized void startStat(Context context, Looper looper) {
        if (sInstance == null) {
            sInstance = new StatService(context, looper);
        }
    }

    public static synchronized void stopStat() {
        if (sInstance != null) {
            if (sInstance.mHandlerThread != null) {
                // quit() ends the private looper and drops its queued runnables, so this path does
                // no per-stat removal.
                sInstance.mHandlerThread.quit();
                sInstance.mHandlerThread = null;
            } else {
                // With a caller's looper the queue keeps running, so each pending runnable must be
                // removed explicitly; the values are copied before the map is cleared.
                Collection<StatRunnables> statRunnables = new ArrayList<>(sInstance.mStat2Runables.values());
                sInstance.mStat2Runables.clear();
                for (StatRunnables runnables : statRunnables) {
                    sInstance.mHandler.removeCallbacks(runnables.logFlushRunnable);
                    sInstance.mHandler.removeCallbacks(runnables.highPrioritySendRunnable);
                    sInstance.mHandler.removeCallbacks(runnables.lowPrioritySendRunnable);
                }
            }
            sInstance.mHandler = null;
            sInstance = null;
        }
    }

    public static synchronized void unregisterStat(AbstractStat stat) {
        try {
            StatRunnables statRunnables = checkParamValid(stat);
            // Removing the map entry first means a run already under way ends its chain at the
            // next hasStat check, even if it reposts itself once more.
            sInstance.mStat2Runables.remove(stat);
            sInstance.mHandler.removeCallbacks(statRunnables.logFlushRunnable);
            sInstance.mHandler.removeCallbacks(statRunnables.highPrioritySendRunnable);
            sInstance.mHandler.removeCallbacks(statRunnables.lowPrioritySendRunnable);

        } catch (IllegalArgumentException e) {
            L.w(e.getMessage());
        }
    }


    static class StatRunnables {
        StatRunnable logFlushRunnable;
        StatRunnable highPrioritySendRunnable;
        StatRunnable lowPrioritySendRunnable;

        public StatRunnables(StatRunnable logFlushRunnable, StatRunnable highPrioritySendRunnable, StatRunnable lowPrioritySendRunnable) {
            this.logFlushRunnable = logFlushRunnable;
            this.highPrioritySendRunnable = highPrioritySendRunnable;
            this.lowPrioritySendRunnable = lowPrioritySendRunnable;
        }
    }

    abstract static class StatRunnable implements Runnable {
        /**
         * volatile because it is written on the handler thread and read by callers on other
         * threads.
         */
        volatile boolean isRunning = false;

        @Override
        public void run() {
            // isRunning brackets runImpl, and an exception from flush or send is logged here
            // instead of reaching the looper. Such an exception skips the repost inside runImpl,
            // so that chain is not scheduled again.
            isRunning = true;
            try {
                runImpl();
            } catch (Exception e) {
                L.w(e);
            } finally {
                isRunning = false;
            }
        }

        protected abstract void runImpl();
    }
}
