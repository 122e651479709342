/*
 * AcLog drives a tracking-log pipeline built from an injected cache, persist store, reporter and
 * optional appender. Items made by newAcLogItem are committed into the cache. triggerPersist and
 * onStop ask that cache to flush. upload(priority) trims the store, fetches one batch for a
 * priority and hands it to the reporter, deleting exactly the fetched rows only after a successful
 * report. Both uploadAsync variants need an executor set through setUploadAsyncExecutor first;
 * without one the task is logged and dropped. Setters for the persist cap, batch size and expiry
 * age ignore values outside their accepted ranges.
 */
package com.fenvevio.aclog.aclog;

import android.os.Process;
import android.text.TextUtils;

import com.fenvevio.aclog.log.NGLog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * AcLog埋点核心类
 * <p>负责缓存、持久化、上传等操作</p>
 * <p>成员变量通过构造函数或setter方法进行实例化或配置</p>
 * @see IAcLogCache
 * @see IAcLogPersist
 * @see IAcLogReport}
 */
public class AcLog {

    public static final int TIME_SECOND_MILLIS = 1000;
    public static final int TIME_MINUTE_MILLIS = 60 * TIME_SECOND_MILLIS;
    public static final int TIME_HOUR_MILLIS = 60 * TIME_MINUTE_MILLIS;
    public static final int TIME_DAY_MILLIS = 24 * TIME_HOUR_MILLIS;
    /**
     * 7 * 24 * 60 * 60 * 1000 = 604,800,000, which still fits in an int; it is widened to long
     * when used as the default expiry age.
     */
    public static final int TIME_WEEK_MILLIS = 7 * TIME_DAY_MILLIS;

    /**
     * The lower bound is exclusive and the upper bound inclusive in setPersistLogLimitCount, so
     * 100 is rejected while 101 and 10000 are accepted.
     */
    private static final int MAX_PERSIST_COUNT = 10000;
    private static final int MIN_PERSIST_COUNT = 100;
    /**
     * Same exclusive/inclusive rule in setUploadLogOnceLimitCount: 10 is rejected, 11 and 500 are
     * accepted.
     */
    private static final int MAX_UPLOAD_ONCE_COUNT = 500;
    private static final int MIN_UPLOAD_ONCE_COUNT = 10;

    // 版本信息
    public static final String VERSION = "1.0.4";
    /**
     * 构建时间
     */
    public static final String BUILD = String.valueOf(230316143617L);

    private static final NGLog L = NGLog.createNGLog(AcLog.class.getName());

    /**
     * Stays 0 until setAcGroupId is called; AcLogItem copies it into ac_group_id only for items
     * marked with ac_lt.
     */
    private long mAcGroupId = 0;// 埋点组Id

    /**
     * Age cutoff for triggerRemoveExpires: records older than now minus this value are removed
     * from the store.
     */
    protected long mLogExpiredTimeMillis = TIME_WEEK_MILLIS;
    /**
     * Passed to limitSize when the setter accepts a new value, and again before every upload
     * batch.
     */
    protected int mPersistLogLimitCount = MAX_PERSIST_COUNT; //本地持久化数据最大限制数量
    /**
     * Batch size passed to fetch in upload; the default of 40 lies inside the setter's accepted
     * range.
     */
    protected int mUploadLogOnceLimitCount = 40; //单次上传日志最大数量

    private final IAcLogCache mAcLogCache;
    private final IAcLogPersist mAcLogPersist;
    private final IAcLogReport mAcLogReport;
    private final IAcLogAppender mAcLogAppender;

    /**
     * Null until setUploadAsyncExecutor is called, and both uploadAsync variants go through
     * executeUploadAsync.
     */
    private Executor mUploadAsyncExecutor;

    /**
     * 嵌套碎片 key value
     */
    private Map<String, String> nestFragmentList;

    public AcLog(IAcLogCache acLogCache, IAcLogPersist acLogPersist, IAcLogReport acLogReport,
                 IAcLogAppender acLogAppender) {
        // The appender may be null because AcLogItem checks it before use; the other three are
        // required, and upload dereferences the persist store without a check.
        if (acLogCache == null || acLogPersist == null || acLogReport == null) {
            throw new IllegalArgumentException("parameter error");
        }
        mAcLogCache = acLogCache;
        mAcLogPersist = acLogPersist;
        mAcLogReport = acLogReport;
        mAcLogAppender = acLogAppender;
    }

    /**
     * 上报页面
     * @param lbData 比如 LOBBY_PAGE
     */
    public void addPVLog(String lbData) {
        // The pageview item carries the page name as ac_type and ac_lt, so it is high priority. It
        // is committed before the page is pushed onto the path queue, so its ac_from1/ac_from2
        // describe the pages before this one.
        if (!TextUtils.isEmpty(lbData)) {
            newAcLogItem(AcLogDef.ACTION_PV).addType(lbData).addLt().commit();
            //路径队列
            AcLogPathQueue.getInstance().addFrom(lbData);
        }
    }

    void executeUploadAsync(Runnable runnable) {
        if (mUploadAsyncExecutor != null) {
            mUploadAsyncExecutor.execute(runnable);
        } else {
            L.w("mUploadAsyncExecutor == null");
        }
    }

    public long getAcGroupId() {
        return mAcGroupId;
    }

    public IAcLogAppender getAcLogAppender() {
        return mAcLogAppender;
    }

    public IAcLogCache getAcLogCache() {
        return mAcLogCache;
    }

    public IAcLogPersist getAcLogPersist() {
        return mAcLogPersist;
    }

    public IAcLogReport getAcLogReport() {
        return mAcLogReport;
    }

    /**
     * 获取指定key的嵌套碎片value
     * */
    public String getNestFragment(String key){
        // The map is created lazily by setNestFragment, so any lookup before the first set returns
        // null.
        if(nestFragmentList != null ){
            return nestFragmentList.get(key);
        }
        return null;
    }
    /**
     * 创建AcLogItem对象,建议配合AclogItem链式调用使用
     * <b>此方法返回的AcLogItem对象必须调用{@link AcLogItem#commit()}或{@link AcLogItem#upload()}<\b>,否则存在内存泄漏风险
     * @param action 埋点动作
     * @return AcLogItem {@link AcLogItem}
     * @see AcLogItem
     * @see AcLog#onStop()
     */
    public AcLogItem newAcLogItem(String action) {
        return AcLogItem.build(this, action);
    }

    /**
     * 需要配合{@link #newAcLogItem(String)} 使用,建议放在程序生命周期中,如application#onStop中调用,
     * 作用为缓存内存日志数据持久化,减小AcLogItem对象造成的内存泄漏风险
     */
    public void onStop() {
        triggerPersist();
    }

    public void setAcGroupId(long acGroupId) {
        mAcGroupId = acGroupId;
    }

    /**
     * 本地日志判定整库删除的过期的时间
     *
     * @param logExpiredTimeMillis 单位毫秒(ms)
     */
    public void setLogExpiredTimeMillis(long logExpiredTimeMillis) {
        // Values of one day or less are ignored and trigger no removal. An accepted value purges
        // at once: passing 172,800,000 (two days) removes records older than now − 172,800,000.
        if (logExpiredTimeMillis > TIME_DAY_MILLIS) {
            mLogExpiredTimeMillis = logExpiredTimeMillis;
            triggerRemoveExpires();
        }
    }

    /**
     * 赋值嵌套碎片 key value，value为null时移除
     * */
    public void setNestFragment(String key ,String value){
        // A plain HashMap created on first use, with no synchronisation around it.
        if(nestFragmentList == null){
            nestFragmentList = new HashMap<>();
        }
        // A null value removes the key, so getNestFragment returns null for it afterwards.
        if(value != null){
            nestFragmentList.put(key,value);
        }else{
            nestFragmentList.remove(key);
        }
    }

    /**
     * 最近的日志持久化数量上限
     *
     * @param persistLogLimitCount 最大值 {@link AcLog#MAX_PERSIST_COUNT} 最小值
     *                             {@link AcLog#MIN_PERSIST_COUNT}
     */
    public void setPersistLogLimitCount(int persistLogLimitCount) {
        // A value that passes the check also trims the store to the new cap immediately, before
        // the next upload would.
        if (MIN_PERSIST_COUNT < persistLogLimitCount && persistLogLimitCount <= MAX_PERSIST_COUNT) {
            this.mPersistLogLimitCount = persistLogLimitCount;
            mAcLogPersist.limitSize(mPersistLogLimitCount);
        }
    }

    public void setUploadAsyncExecutor(Executor executor) {
        mUploadAsyncExecutor = executor;
    }

    /**
     * 单次上传的日志数量
     *
     * @param uploadOnceLimitCount 默认40，有效值范围(MIN_UPLOAD_ONCE_COUNT <
     *                             uploadOnceLimitCount<=MAX_UPLOAD_ONCE_COUNT)
     */
    public void setUploadLogOnceLimitCount(int uploadOnceLimitCount) {
        // 安全边界
        if (MIN_UPLOAD_ONCE_COUNT < uploadOnceLimitCount
                && uploadOnceLimitCount <= MAX_UPLOAD_ONCE_COUNT) {
            mUploadLogOnceLimitCount = uploadOnceLimitCount;
        }
    }

    /**
     * 触发日志持久化
     */
    public void triggerPersist() {
        // The start time only feeds the debug duration. Any Throwable from flush is caught and
        // logged, so onStop never propagates a cache failure.
        final long start = System.currentTimeMillis();
        try {
            mAcLogCache.flush();
        } catch (Throwable t) {
            L.e(t);
        }
        L.d("aclog#persist#triggerPersist complete"
                + " time:" + (System.currentTimeMillis() - start)
                + " pid:" + Process.myPid());
    }

    /**
     * 触发过期日志的删除
     */
    public void triggerRemoveExpires() {
        if (mAcLogPersist != null) {
            // The cutoff is a timestamp: with the default one-week age, anything stored more than
            // 604,800,000 ms ago is removed.
            mAcLogPersist.remove(System.currentTimeMillis() - mLogExpiredTimeMillis);
        }
    }

    /**
     * 上传指定优先级的日志
     * @param priority 日志优先级
     * @see {@link AcLogItemBase#commit()} {@link AcLog#uploadAsync(int)}
     */
    public void upload(final int priority) {
        // Trimming first keeps the store at or below the cap before a batch is read from it.
        mAcLogPersist.limitSize(mPersistLogLimitCount);
        final long ts = System.currentTimeMillis();
        // The fetched map's keys identify stored rows and are later used for deletion; its values
        // are the contents sent.
        final Map<Integer, String> datas =
                mAcLogPersist.fetch(ts, priority, mUploadLogOnceLimitCount);
        // A null or empty fetch sends nothing and leaves the store unchanged.
        if (datas != null && !datas.isEmpty()) {
            if (L.isDebug()) {
                L.d("aclog#upload#upload log count=" + datas.size());
            }
            // On failure the rows stay stored and are fetched again by a later upload. On success
            // only the fetched keys are removed, so records added meanwhile survive.
            mAcLogReport.upload(datas.values(), new IAcLogReportListener() {

                @Override
                public void onUploadFailed(Exception e) {
                    L.e(e);
                }

                @Override
                public void onUploadSuccess() {
                    mAcLogPersist.remove(datas.keySet());
                }
            });
        }
    }

    /**
     * 根据优先级异步上传日志
     * @param priority 日志优先级 {@link AcLogItemBase#getPriority()}
     */
    public void uploadAsync(final int priority) {
        // The priority is captured in the task and read when the executor runs it.
        executeUploadAsync(new Runnable() {
            @Override
            public void run() {
                upload(priority);
            }
        });
    }

    /**
     * 异步上传指定的logItem日志
     * @param logItem 日志item
     */
    public void uploadAsync(final AcLogItemBase logItem) {
        // A null item is ignored before anything is scheduled.
        if (logItem == null) {
            return;
        }
        executeUploadAsync(new Runnable() {
            @Override
            public void run() {
                final IAcLogReport report = getAcLogReport();
                if (report == null) {
                    return;
                }

                // Content is built on the executor thread; AcLogItem.upload has already run
                // beforeCommit, so public fields are in place.
                final String content = logItem.buildUploadContent();
                if (content == null || content.isEmpty()) {
                    return;
                }

                report.upload(content, new IAcLogReportListener() {
                    @Override
                    public void onUploadFailed(Exception e) {
                        L.e(e);

                        // If persistWhenUploadFailed was set, the JSON content is stored with the
                        // current time and the item's priority, so a later upload(priority) picks
                        // it up. Otherwise the item goes back into the cache like a committed one.
                        if (logItem.persistDirectlyWhenUploadFailed()) {
                            final IAcLogPersist persist = getAcLogPersist();
                            if (persist != null) {
                                persist.add(System.currentTimeMillis(), logItem.getPriority(), content);
                            }
                        } else {
                            final IAcLogCache cache = getAcLogCache();
                            if (cache != null) {
                                cache.addCache(logItem);
                            }
                        }
                    }

                    // Nothing to clean up here, because a directly uploaded item was never written
                    // to the store.
                    @Override
                    public void onUploadSuccess() {
                    }
                });
            }
        });
    }
}
