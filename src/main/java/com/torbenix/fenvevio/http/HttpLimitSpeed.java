/*
 * Throttles downloads in fixed time windows: setLimit turns a KB-per-second rate into a byte
 * budget per window, callers ask checkSleep before each read, and they report bytes read through
 * receiveBytes. When the window's byte budget or per-priority task quota is spent, checkSleep
 * returns the milliseconds left in the window. Otherwise the first caller after the window ends
 * resets every counter under the lock. Listeners are told when throttling switches on or off.
 */
package com.torbenix.fenvevio.http;

import com.torbenix.fenvevio.utils.LogUtil;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class HttpLimitSpeed {
    private static HttpLimitSpeed s_instance = new HttpLimitSpeed();
    private volatile long finishLimitTime = 0;
    /**
     * Bytes allowed per window; zero or negative turns off all throttling in checkSleep and
     * receiveBytes.
     */
    private volatile int limitDownLoadBytes;
    private volatile long limitTimeInterval;
    private static final String TAG = "HttpLimitSpeed";
    private static final int MIN_SLEEP_TIME = 100; // 最小的sleep时间
    private static final int LOW_TASK_COUNT_WITH_HIGH_DOWNLOAD = 2; // 还有高优先级的下载时，最多同时下载的低优先级下载任务数
    private AtomicInteger curDownLoadBytes = new AtomicInteger(0);
    private double mLimitSpeed = -1;
    private boolean mLastLimitSpeed = false;
    private double mIntervalTime = 1;
    private double mLastSaveLimitSpeed = -1;
    private double mLastSaveIntervalTime = 1;
    private AtomicInteger mToReceiveBytesTaskCountLow = new AtomicInteger(0);
    private AtomicInteger mToReceiveBytesTaskCountHigh = new AtomicInteger(0);
    private volatile int mMaxDownloadTaskCountNormal = 0;
    /**
     * Read slots for the window, set to limitDownLoadBytes divided by the block size and raised by
     * receiveBytes for short reads.
     */
    private volatile AtomicInteger mMaxDownloadTaskCount = new AtomicInteger(0);
    private volatile boolean mCurrentPeriodHasHighTask = false;
    private volatile boolean nNextPeriodDefaultHasHighTask = false;
    private Set<OnLimitSpeedStateChanged> listeners = new HashSet<OnLimitSpeedStateChanged>();

    public interface OnLimitSpeedStateChanged {
        public void onLimitSpeedStateChanged(boolean bLimitSpeed);
    }

    public static HttpLimitSpeed getInstance() {
        return s_instance;
    }

    /**
     * Once a high-priority caller has been seen, that fact also holds for the next window, low
     * priority is capped at mMaxDownloadTaskCountNormal slots and high priority gets the rest;
     * e.g. 12 slots with a share of 2 gives low 2 and high 10. Otherwise low priority gets every
     * slot.
     */
    private int getTaskCountForPriority(int nPriority) {
        if ((!this.mCurrentPeriodHasHighTask) && nPriority > 0) {
            this.mCurrentPeriodHasHighTask = true;
            this.nNextPeriodDefaultHasHighTask = this.mCurrentPeriodHasHighTask;
        }
        if (this.nNextPeriodDefaultHasHighTask) {
            return nPriority == 0 ? this.mMaxDownloadTaskCountNormal : this.mMaxDownloadTaskCount.get() - this.mMaxDownloadTaskCountNormal;
        } else {
            return nPriority == 0 ? this.mMaxDownloadTaskCount.get() : 0;
        }
    }

    /**
     * A positive result is the time left until finishLimitTime, so it is only given while the
     * window is still running. The quota test uses '>' and the counter grows after it, so a quota
     * of 2 admits three calls per window (counts 0, 1, 2).
     */
    public long checkSleep(int nPriority, boolean bCountTask) {
        if (this.limitDownLoadBytes <= 0) {
            // no limit
            return 0;
        }
        long sleepMilliSec = 0;
        long curTime = System.currentTimeMillis();
        if (this.curDownLoadBytes.get() >= this.limitDownLoadBytes ||
                (bCountTask && (nPriority > 0 ? this.mToReceiveBytesTaskCountHigh : this.mToReceiveBytesTaskCountLow).get() > this.getTaskCountForPriority(nPriority))) {
            sleepMilliSec = this.finishLimitTime - curTime;
        }
        if (sleepMilliSec > 0) {
            return sleepMilliSec;
        }
        // The reset runs under the lock so only one thread opens the next window, and the time is
        // read again after any wait for the lock.
        synchronized (this) {
            // 记得要更新一下时间
            curTime = System.currentTimeMillis();
            if ((finishLimitTime == 0) || (curTime >= finishLimitTime)) {
                // reset the counters for the next interval
                finishLimitTime = curTime + this.limitTimeInterval;
                curDownLoadBytes.set(0);
                this.mToReceiveBytesTaskCountLow.set(0);
                this.mToReceiveBytesTaskCountHigh.set(0);
                this.nNextPeriodDefaultHasHighTask = this.mCurrentPeriodHasHighTask;
                this.mCurrentPeriodHasHighTask = false;
                int nBlockSize = HttpResponseHandler.getReadBufferSize();
                // Example: 100 KB/s over 1 s gives 102400 bytes, or 12 slots of 8192 bytes; 12
                // exceeds 2, so the low-priority share is 2.
                this.mMaxDownloadTaskCount.set(this.limitDownLoadBytes / nBlockSize);
                this.mMaxDownloadTaskCountNormal = this.mMaxDownloadTaskCount.get() <= LOW_TASK_COUNT_WITH_HIGH_DOWNLOAD ? 1 : LOW_TASK_COUNT_WITH_HIGH_DOWNLOAD;
            }
        }
        if (bCountTask) {
            AtomicInteger counter = nPriority > 0 ? this.mToReceiveBytesTaskCountHigh : this.mToReceiveBytesTaskCountLow;
            counter.incrementAndGet();
        }
        return 0;
    }

    public boolean isLimitSpeed() {
        return mLastLimitSpeed;
    }

    public void notifyLimitSpeedStateChanged(boolean bLimitSpeed) {
        if (mLastLimitSpeed == bLimitSpeed) {
            LogUtil.d(TAG, "notifyLimitSpeedStateChanged skip, limit speed state not change:" + bLimitSpeed);
            return;
        }
        mLastLimitSpeed = bLimitSpeed;
        for (OnLimitSpeedStateChanged listenner : listeners) {
            listenner.onLimitSpeedStateChanged(bLimitSpeed);
        }
    }

    /**
     * Passing -1 to setLimit gives a negative byte budget, which turns throttling off and notifies
     * listeners with false.
     */
    public void openFullDownload() {
        LogUtil.d(TAG, "openFullDownload begin");
        mLastSaveLimitSpeed = mLimitSpeed;
        mLastSaveIntervalTime = mIntervalTime;
        setLimit(-1, 1);
    }

    /**
     * A read of at most half a block, e.g. 4096 bytes or fewer with 8192-byte blocks, adds one
     * extra task slot to this window.
     */
    public void receiveBytes(int nPriority, int nBytes) {
        if (limitDownLoadBytes <= 0) {
            // no limit, just return;
            return;
        }

        curDownLoadBytes.addAndGet(nBytes);
        if (nBytes <= HttpResponseHandler.getReadBufferSize() / 2) {
            this.mMaxDownloadTaskCount.addAndGet(1);
        }
    }

    /**
     * Before any save, the restored values are -1 and 1, which keep throttling off.
     */
    public void recoverLastDownloadLimitBeforeOpenFull() {
        LogUtil.d(TAG, "resetLastDownloadLimit begin");
        setLimit(mLastSaveLimitSpeed, mLastSaveIntervalTime);
    }

    public void registerLimitSpeedChanged(OnLimitSpeedStateChanged listenner) {
        this.listeners.add(listenner);
    }

    /**
     * A rate of 0 is ignored and keeps the old limit. Otherwise the budget is kps_limit * 1024 *
     * interval_limit bytes per interval_limit * 1000 ms, e.g. 50 and 2 give 102400 bytes every
     * 2000 ms.
     */
    public void setLimit(double kps_limit, double interval_limit) {
        if (kps_limit == 0) {
            return;
        }
        limitTimeInterval = (long) (interval_limit * 1000);
        limitDownLoadBytes = (int) (kps_limit * 1024 * interval_limit);
        mLimitSpeed = kps_limit;
        mIntervalTime = interval_limit;
        this.notifyLimitSpeedStateChanged(mLimitSpeed > 0);
        LogUtil.i(TAG, " kps_limit: " + kps_limit + ", interval_limit:" + interval_limit + ", limitDownLoadBytes:" + limitDownLoadBytes + ", limitTimeInterval:" + limitTimeInterval);
    }
}
