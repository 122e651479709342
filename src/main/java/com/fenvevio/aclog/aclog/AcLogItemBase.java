/*
 * Base for a log record: it holds the free-parameter map, the owning AcLog and the
 * persist-on-failure flag. It fixes the commit order as print, then appendPublicParams, then
 * checkLength, and then adds the item to the AcLog's cache. Subclasses supply public fields,
 * upload content and priority. The static reservedWords set is shared by all subclasses and filled
 * by their static initialisers.
 */
package com.fenvevio.aclog.aclog;

import com.fenvevio.aclog.log.NGLog;

import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class AcLogItemBase<T> {

    protected static final NGLog L = NGLog.createNGLog(AcLogItemBase.class.getName());

    /**
     * These values are used as the priority argument of AcLog.upload and for storing items.
     */
    protected static final int PRIORITY_HIGH = 2;
    protected static final int PRIORITY_LOW = 1;

    protected static final HashSet<String> reservedWords = new HashSet<>(10);

    protected final Map<String, String> mContentData = new ConcurrentHashMap<>();
    protected AcLog mAcLog = null;

    protected boolean mPersistWhenUploadFailed;

    public AcLogItemBase(AcLog acLog) {
        mAcLog = acLog;
    }

    private void addCacheImpl() {
        if (mAcLog == null) {
            return;
        }

        IAcLogCache cache = mAcLog.getAcLogCache();
        if (cache != null) {
            cache.addCache(this);
        }
    }

    public T add(String key, int value) {
        // Converted to decimal text, so reserved-key filtering still applies.
        return add(key, String.valueOf(value));
    }

    public T add(String key, String value) {
        if(isReservedKey(key)) {
            return (T) this;
        }
        return addDirectly(key, value);
    }

    public T add(String key, boolean value) {
        // Booleans are stored as "1" or "0".
        return add(key, value ? 1 : 0);
    }

    public T add(Map<String, String> params) {
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                this.add(entry.getKey(), entry.getValue());
            }
        }
        return (T) this;
    }

    protected T addDirectly(String key, String value) {
        // ConcurrentHashMap rejects null values, so null is stored as an empty string.
        if (value == null) {
            value = "";
        }
        this.mContentData.put(key, value);
        return (T) this;
    }

    protected abstract void appendPublicParams();

    protected void beforeCommit() {
        print();

        appendPublicParams();

        checkLength();
    }

    protected abstract String buildUploadContent();

    protected void checkLength() {
    }

    /**
     * After commit, the cache holds this item until it flushes.
     */
    public void commit() {
        beforeCommit();

        addCacheImpl();
    }

    protected int getPriority() {
        // Subclasses that do not override this are uploaded as high priority.
        return PRIORITY_HIGH;
    }

    protected boolean isReservedKey(String key) {
        return reservedWords.contains(key);
    }

    protected void print() {
    }

    public boolean persistDirectlyWhenUploadFailed() {
        return mPersistWhenUploadFailed;
    }

    /**
     * 上传失败时，直接以persist级别入库
     */
    public T persistWhenUploadFailed() {
        mPersistWhenUploadFailed = true;
        return (T) this;
    }
}
