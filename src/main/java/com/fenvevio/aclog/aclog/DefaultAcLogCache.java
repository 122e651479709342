/*
 * Buffers log items in memory and writes them to an IAcLogPersist in batches. addCache appends
 * items while holding the instance lock. Once the buffer reaches mCacheMaxCount, getCaches swaps
 * it for a new empty list. The detached list is then turned into strings grouped by priority and
 * passed to persist. The write runs on the executor if one is set, otherwise on the calling thread
 * while the lock is held, and flush() drains whatever is buffered, always on the calling thread.
 */
package com.fenvevio.aclog.aclog;

import com.fenvevio.aclog.log.NGLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

/*
 * 缓存管理器
 * 该类为线程安全的
 */
public class DefaultAcLogCache implements IAcLogCache {

    protected static final NGLog L = NGLog.createNGLog(DefaultAcLogCache.class
            .getName());

    protected int mCacheMaxCount = 20;
    //缓存队列
    protected List<AcLogItemBase> mCaches = new ArrayList<AcLogItemBase>(mCacheMaxCount);
    //持久化执行器，将数据写入数据库，异步执行，如果为空，则采用同步的写入
    protected Executor mPersistExecutor;
    //持久化实现，将数据写入本地
    protected final IAcLogPersist mAcLogPersist;

    /**
     * A null persist is rejected, so mAcLogPersist is never null after construction.
     */
    public DefaultAcLogCache(IAcLogPersist persist) {
        if (persist == null) {
            throw new IllegalArgumentException("acLogPersist null");
        }

        mAcLogPersist = persist;
    }

    private void flush(List<AcLogItemBase> caches) {
        if (mAcLogPersist == null) {
            return;
        }

        //传递给持久化的content（队列）格式为 Map<优先级,内容list>
        Map<Integer, List<String>> contentMap = new HashMap<Integer, List<String>>();
        // Items with null or empty upload content are dropped. Example: contents a, b, c with
        // priorities 1, 2, 1 give {1: [a, c], 2: [b]}, which makes two add calls, each stamped
        // with the current time.
        for (AcLogItemBase item : caches) {
            String content = item.buildUploadContent();
            if (content == null || content.isEmpty()) {
                continue;
            }

            int priority = item.getPriority();
            List<String> contentList = contentMap.get(priority);
            if (contentList == null) {
                contentList = new ArrayList<String>();
                contentMap.put(priority, contentList);
            }

            contentList.add(content);
        }

        for (Map.Entry<Integer, List<String>> entry : contentMap
                .entrySet()) {
            mAcLogPersist.add(System.currentTimeMillis(), entry.getKey(),
                    entry.getValue());
        }
    }

    //缓存队列中的条数达到mCacheMaxCount时，将数据写入数据库
    private void flushIfExceed() {
        if (mCaches.size() >= mCacheMaxCount) {
            final List<AcLogItemBase> caches = getCaches();
            if (caches != null && !caches.isEmpty()) {
                Runnable worker = new Runnable() {
                    @Override
                    public void run() {
                        flush(caches);
                    }
                };
                if (mPersistExecutor == null) {
                    //同步执行，批量写入数据库
                    worker.run();
                } else {
                    //异步执行，批量写入数据库
                    mPersistExecutor.execute(worker);
                }
            }
        }
    }

    /**
     * Hands ownership of the filled list to the caller and starts a fresh one, so a pending
     * asynchronous write never sees later additions; returns null when the buffer is empty.
     */
    private List<AcLogItemBase> getCaches() {
        synchronized (this) {
            if (mCaches.size() == 0) {
                return null;
            }

            List<AcLogItemBase> caches = mCaches;
            mCaches = new ArrayList<AcLogItemBase>(mCacheMaxCount);
            return caches;
        }
    }

    @Override
    public synchronized void addCache(AcLogItemBase cache) {
        //将待写入的数据缓存至缓存队列中
        mCaches.add(cache);
        //缓存队列中未写入的数据达到最大的limit时，写入数据库
        flushIfExceed();
    }

    @Override
    public synchronized void flush() {
        List<AcLogItemBase> caches = getCaches();
        if (caches == null || caches.isEmpty()) {
            return;
        }

        flush(caches);
        L.d("aclog#cache#flush size " + caches.size());
    }

    public synchronized void setCacheMaxCount(int maxCount) {
        // Non-positive counts are ignored. Lowering the limit below the buffered count flushes at
        // once, for example with 15 items buffered and a new limit of 10.
        if (maxCount <= 0) {
            return;
        }

        mCacheMaxCount = maxCount;
        flushIfExceed();
    }

    public synchronized void setExecutor(Executor executor) {
        mPersistExecutor = executor;
    }
}
