package com.fenvevio.aclog.aclog;

/**
 * Interval floors in milliseconds: 2 * 60 * 1000 = 120000 for low priority, 5000 for high
 * priority, 10000 for flushing.
 */
public interface AbstractStat {
    /*ms*/
    int MIN_LOW_PRIORITY_SEND_INTERVAL = 2 * 60 * 1000; // 低优先级日志上传的时间间隔, 单位: 毫秒
    int MIN_HIGH_PRIORITY_SEND_INTERVAL = 5 * 1000; //高优先级日志上传的时间间隔, 单位: 毫秒
    int MIN_LOG_FLUSH_INTERVAL = 10 * 1000; // 日志缓存落地频率, 单位: 毫秒

    int logFlushInterval();

    int lowPrioritySendInterval();

    int highPrioritySendInterval();

    void send(int priority);

    void flush();
}
