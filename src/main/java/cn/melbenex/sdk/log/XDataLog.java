/*
 * Static facade over a single AcLog instance. init builds it once from a DefaultAcLogDao store, a
 * cache over that store, an AcLogReporter and an empty appender, then gives it the global thread
 * pool for async uploads. Until init runs, and again after stop clears the instance, getters
 * return null or -1, setters and upload triggers do nothing, and newAcLogItem throws. start
 * registers a stat with StatService only while stat is still unset; the stat's send and flush call
 * uploadLogs and persist.
 */
package cn.melbenex.sdk.log;

import android.content.Context;

import cn.melbenex.library.thread.threadpool.NGThreadPoolFactory;
import cn.melbenex.sdk.deviceinfo.RequestStatistics;

import com.fenvevio.aclog.aclog.AbstractStat;
import com.fenvevio.aclog.aclog.AcLog;
import com.fenvevio.aclog.aclog.DefaultAcLogCache;
import com.fenvevio.aclog.aclog.DefaultAcLogDao;
import com.fenvevio.aclog.aclog.IAcLogAppender;
import com.fenvevio.aclog.aclog.IAcLogCache;
import com.fenvevio.aclog.aclog.IAcLogPersist;
import com.fenvevio.aclog.aclog.IAcLogReport;
import com.fenvevio.aclog.aclog.StatService;
import com.fenvevio.aclog.log.NGLog;

import java.util.concurrent.ExecutorService;

public class XDataLog {
    private static final String TAG = "xdata#XDataLog";
    private static NGLog LOG = NGLog.createNGLog(XDataLog.class.getName());

    public static final int ONE_SECOND = 1000;
    public static final int ONE_MINUTE = 60 * ONE_SECOND;
    public static final int ONE_HOUR = 60 * ONE_MINUTE;
    public static final int ONE_DAY = 24 * ONE_HOUR;
    /**
     * ONE_WEEK is 604,800,000 ms, still below the int maximum of 2,147,483,647.
     */
    public static final int ONE_WEEK = 7 * ONE_DAY;

    private static AcLog acLog = null;

    /**
     * Milliseconds returned by the registered stat for high-priority sends. The stat reads this
     * field on each call, so later changes reach a stat that is already registered.
     */
    private static int highPrioritySendInterval = 5000;

    private static AbstractStat stat = null;

    public static long getAcGroupId() {
        if (acLog != null)
            return acLog.getAcGroupId();
        else
            return -1;
    }

    public static IAcLogPersist getAcLogPersist() {
        if (acLog != null) return acLog.getAcLogPersist();
        else return null;
    }

    public static IAcLogCache getAcLogCache() {
        if (acLog != null) return acLog.getAcLogCache();
        else return null;
    }

    public static IAcLogReport getAcLogReport() {
        if (acLog != null) return acLog.getAcLogReport();
        else return null;
    }

    public static IAcLogAppender getAcLogAppender() {
        if (acLog != null) return acLog.getAcLogAppender();
        else return null;
    }

    public static XDataLogItem newAcLogItem(String event) {
        // Callers must run init before creating items; otherwise this logs a warning and throws
        // AssertionError.
        if (acLog == null) {
            LOG.w(TAG, "newAcLogItem fail, sAcLog is null.");
            throw new AssertionError("newAcLogItem fail, sAcLog is null.");
        }

        return XDataLogItem.create(acLog, event);
    }

    public static void setPersistLogLimitCount(int count) {
        if (acLog != null) acLog.setPersistLogLimitCount(count);
    }

    public static void uploadAsync(int delayMillis) {
        if (acLog != null) acLog.uploadAsync(delayMillis);
    }

    public static void setLogExpiredTimeMillis(long expiredTimeMillis) {
        if (acLog != null) acLog.setLogExpiredTimeMillis(expiredTimeMillis);
    }

    public static void setAcGroupId(long acGroupId) {
        if (acLog != null) acLog.setAcGroupId(acGroupId);
    }

    public static void setHighPrioritySendInterval(int time) {
        // The new interval is ignored unless init has already run.
        if (acLog != null)
            highPrioritySendInterval = time;
    }

    public static boolean isInitialized() {
        return acLog != null;
    }

    public static synchronized void init(Context context) {
        // Repeat calls do nothing, and synchronized keeps two threads from building two instances.
        if (acLog != null) {
            return;
        }

        final IAcLogPersist persist = new DefaultAcLogDao(context, "agalog_stat.db", "");
        IAcLogReport report = new AcLogReporter(context);
        // The stored record count is taken before expired records are removed, so it serves as the
        // baseline for the discard count below.
        final int count = persist.getCount();
        acLog = new AcLog(new DefaultAcLogCache(persist), persist, report, new EmptyAcLogAppender(context));
        ExecutorService executor = NGThreadPoolFactory.getGlobalThreadPool();
        acLog.setUploadAsyncExecutor(executor);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                acLog.triggerRemoveExpires();
                // With 120 records stored before and 100 after removal, 20 are reported as
                // discarded; a negative difference is clamped to 0.
                int discardCount = count - persist.getCount();
                if (discardCount <= 0) {
                    discardCount = 0;
                }
                RequestStatistics.getInstance().addDiscard(discardCount);
                RequestStatistics.getInstance().addStoreRecord(count);
            }
        });
    }

    public static void setUploadLogOnceLimitCount(int count) {
        if (acLog != null)
            acLog.setUploadLogOnceLimitCount(count);
    }

    /**
     * 触发上报
     */
    public static void uploadLogs(int delayMillis) {
        if (acLog != null) {
            acLog.upload(delayMillis);
        }
    }

    /**
     * 直接写数据库
     */
    public static void persist() {
        if (acLog != null) {
            acLog.triggerPersist();
        }
    }

    public static void stop() {
        StatService.stopStat();
        if (acLog != null) {
            // Closing the store and clearing the instance lets a later init build a fresh AcLog.
            acLog.getAcLogPersist().close();
            acLog = null;
        }
    }

    public static void start(Context context) {
        StatService.startStat(context);

        // The stat is built and registered only on the first start; stop does not clear it, so
        // later starts skip registration.
        if (null == stat) {
            stat = new AbstractStat() {
                @Override
                public void send(int delayMillis) {
                    uploadLogs(delayMillis);
                }

                @Override
                public void flush() {
                    persist();
                }

                @Override
                public int lowPrioritySendInterval() {
                    // Low-priority sends happen every 120000 ms (two minutes), and flushes to
                    // storage every 5000 ms.
                    return 120000;
                }

                @Override
                public int highPrioritySendInterval() {
                    return highPrioritySendInterval;
                }

                @Override
                public int logFlushInterval() {
                    return 5000;
                }
            };
            StatService.registerStat(stat);
        }
    }
}
