/*
 * Builds one tracking record in two maps: mKeyData holds the reserved ac_* fields and the
 * inherited mContentData holds free parameters. Builder calls fill both maps. commit or upload
 * then runs appendPublicParams, which derives ac_from1/ac_from2 from the shared path queue, stamps
 * group and order ids on ac_lt items and merges appender values. The uploaded form is mKeyData as
 * JSON with the parameter map nested under ac_param, and the presence of ac_lt chooses high or low
 * priority.
 */
package com.fenvevio.aclog.aclog;

import android.text.TextUtils;
import android.util.Log;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * AcLog埋点基本数据对象,内部提供ac公共参数{@link AcLogDef}
 * <br>
 * 链式调用格式 <li> {@link #commit()} 此方法会根据本地配置好的缓存方式(内存缓存),存储到本地</li>
 * <br>
 * <li> {@link #upload()}方法,直接上传{@link AcLog#uploadAsync(AcLogItemBase)}</li>
 * <br>
 * 简单实例: <code>AcLog.newAcLogItem(action).add(params).addCt(ct).count(count).commit()</code>
 *
 * @see AcLogDef
 * @see AcLog#newAcLogItem(String)
 * @see AcLog#onStop()
 */
public class AcLogItem extends AcLogItemBase<AcLogItem> {

    /**
     * Tag for android.util.Log messages written when the item has no AcLog.
     */
    private static final String TAG = "AcLogItem";
    /**
     * 保留字段，不作为普通参数写入
     */
    static {
        // Runs once at class load and fills the set shared through AcLogItemBase. add(key, value)
        // silently drops these keys, while add(Map) routes them into mKeyData instead.
        reservedWords.add(AcLogDef.AC_ACTION);
        reservedWords.add(AcLogDef.AC_PARAM);

        reservedWords.add(AcLogDef.AC_CT);
        reservedWords.add(AcLogDef.AC_LABEL);
        reservedWords.add(AcLogDef.AC_COUNT);
        reservedWords.add(AcLogDef.AC_FROM1);
        reservedWords.add(AcLogDef.AC_FROM2);
        reservedWords.add(AcLogDef.AC_TYPE);
        reservedWords.add(AcLogDef.AC_ITEM);
        reservedWords.add(AcLogDef.AC_LT);

        reservedWords.add(AcLogDef.AC_GROUPID);
        reservedWords.add(AcLogDef.AC_ORDERID);
    }

    /**
     * ConcurrentHashMap rejects null values, which is why the setters check emptiness first; a
     * null action makes the constructor throw NullPointerException.
     */
    private ConcurrentHashMap<String, String> mKeyData = new ConcurrentHashMap<>();
    /**
     * Remembered from addFrom so that addFromLog knows ac_from1 was given explicitly and only
     * derives ac_from2.
     */
    private String mAddedFrom;
    private String mAddedColumn;

    protected AcLogItem(AcLog acLog, String action) {
        super(acLog);
        addAction(action);
    }

    private AcLogItem addAction(String action) {
	    mKeyData.put(AcLogDef.AC_ACTION, action);
        return this;
    }

    /**
     * Reads up to two queue entries as from0 (index 0) and from1 (index 1). Without addFrom, queue
     * [A, B] gives ac_from1=A and ac_from2=B, replacing any ac_from1 set earlier through add(Map).
     */
    private void addFromLog(){
        // 路径队列
        final List<String> lastTwoElement = AcLogPathQueue.getInstance().getLastTwoElement();
        String from0 = null;
        String from1 = null;
        int size = lastTwoElement.size();
        if(size >= 2){
            from0 = lastTwoElement.get(0);
            from1 = lastTwoElement.get(1);
        }else if(size == 1){
            from0 = lastTwoElement.get(0);
        }
        //新增 ac_from2
        if(mAddedFrom != null) { // 有传 ac_from1
            //容错处理 传值和queue有各种可能
            if(from0 == null){
                return;
            }else if(!from0.contains(mAddedFrom)){ // 前一个无关
                mKeyData.put(AcLogDef.AC_FROM2, from0);
                return;
            }
            if(from1 == null){
                return;
            }
            mKeyData.put(AcLogDef.AC_FROM2, from1);
        }else{
            if(from0 != null){
                mKeyData.put(AcLogDef.AC_FROM1, from0);
            }
            if(from1 == null){
                return;
            }
            mKeyData.put(AcLogDef.AC_FROM2, from1);
        }
    }

    /**
     * Package-private factory used by AcLog.newAcLogItem.
     */
    static AcLogItem build(AcLog acLog, String action) {
        return new AcLogItem(acLog, action);
    }

    /**
     * JSONObject.put throws on a null key; the exception is logged and the object built so far is
     * returned.
     */
    private JSONObject map2Json(Map<String, String> map) {
        final JSONObject jsonObject = new JSONObject();
        try {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                jsonObject.put(entry.getKey(), entry.getValue());
            }
        } catch (Throwable e) {
            L.e(e);
        }
        return jsonObject;
    }

    @Override
    public AcLogItem add(String key, String value) {
        // Unlike the base version, which stores null as "", this override drops empty values, and
        // it drops reserved keys silently.
        if (TextUtils.isEmpty(value) || isReservedKey(key)) {
            return this;
        }
        this.mContentData.put(key, value);
        return this;
    }

    @Override
    public AcLogItem add(Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return this;
        }

        Set<Entry<String, String>> set = params.entrySet();
        Iterator<Entry<String, String>> iterator = set.iterator();
        while (iterator.hasNext()) {
            Entry<String, String> entry = iterator.next();
            String key = entry.getKey();
            String value = entry.getValue();
            // Null values are skipped. Reserved keys are written into mKeyData here, so this path
            // can set or override ac_* fields directly.
            if (value != null) {
                if (!isReservedKey(key)) {
                    this.mContentData.put(key, value);
                } else {
                    mKeyData.put(key, value);
                }
            }
        }

        return this;
    }

    public AcLogItem addCt(String from) {
        if (!TextUtils.isEmpty(from)) {
            mKeyData.put(AcLogDef.AC_CT, from);
        }
        return this;
    }

    /**
     * @param from   "home"
     * @param column "BackToGame"
     */
    public AcLogItem addFrom(String from, String column) {
        // Joins the two non-empty parts with '-': ("home", "BackToGame") gives "home-BackToGame"
        // and ("", "x") gives "x". ac_from1 is written only when the result is non-empty, but
        // mAddedFrom is kept either way.
        mAddedFrom = from;
        mAddedColumn = column;
        StringBuilder stringBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(from)) {
            stringBuilder.append(from);
        }
        if (!TextUtils.isEmpty(column)) {
            if (stringBuilder.length() > 0) {
                stringBuilder.append('-');
            }
            stringBuilder.append(column);
        }
        String result = stringBuilder.toString();
        if (!TextUtils.isEmpty(result)) {
            mKeyData.put(AcLogDef.AC_FROM1, result);
        }
        return this;
    }

    public AcLogItem addItem(String item) {
        if (!TextUtils.isEmpty(item)) {
            mKeyData.put(AcLogDef.AC_ITEM, item);
        }
        return this;
    }

    public AcLogItem addLb(String label) {
        if (!TextUtils.isEmpty(label)) {
            mKeyData.put(AcLogDef.AC_LABEL, label);
        }
        return this;
    }

    /**
     * 是否为流程用户行为埋点，1代表流程用户行为埋点，否则为常规用户行为埋点
     */
    public AcLogItem addLt() {
        // Marking an item this way makes it high priority and makes appendPublicParams add group
        // and order ids.
        mKeyData.put(AcLogDef.AC_LT, AcLogDef.LT_PATH_MONITOR);
        return this;
    }

    /**
     * @param type "loading_view"
     */
    public AcLogItem addType(String type) {
        if (!TextUtils.isEmpty(type)) {
            mKeyData.put(AcLogDef.AC_TYPE, type);
        }
        return this;
    }

    @Override
    protected void appendPublicParams() {
        // Runs before the null check, so the path fields are added even when the item has no
        // AcLog.
        addFromLog();

        if (mAcLog == null) {
            Log.w(TAG, "appendPublicParams failed, mAcLog == null");
            return;
        }
        //添加 groupId orderId
        if (mKeyData.containsKey(AcLogDef.AC_LT)){
            // The order id is the current time in milliseconds at commit or upload time, not at
            // creation.
            mKeyData.put(AcLogDef.AC_GROUPID, String.valueOf(mAcLog.getAcGroupId()));
            mKeyData.put(AcLogDef.AC_ORDERID, String.valueOf(System.currentTimeMillis()));
        }

        // 添加拓展参数
        IAcLogAppender appender = mAcLog.getAcLogAppender();
        // Appender values overwrite any existing field with the same key, reserved ones included;
        // empty values are skipped.
        if (appender != null) {
            String[] keySets = appender.appenderKeySets();
            if (keySets != null && keySets.length > 0) {
                for (String key : keySets) {
                    String value = appender.getAppenderValue(key);
                    if (!TextUtils.isEmpty(value)) {
                        mKeyData.put(key, value);
                    }
                }
            }
        }

        if (L.isDebug()) {
            L.d("aclog#body#commit#" + toString());
        }
    }

    @Override
    protected String buildUploadContent() {
        // The same JSON that toJsonObject produces, with the parameters nested under ac_param.
        return toJsonObject().toString();
    }

    public AcLogItem count(int count) {
        // Stored as decimal text, e.g. count(3) stores "3".
        mKeyData.put(AcLogDef.AC_COUNT, Integer.toString(count));
        return this;
    }

    public JSONObject getParamJSONObject() {
        return map2Json(mContentData);
    }

    public String getParamString() {
        // No parameters gives "" rather than "{}", so toString leaves out ac_param entirely.
        if (this.mContentData.size() > 0) {
            return getParamJSONObject().toString();
        } else {
            return "";
        }
    }

    @Override
    protected int getPriority() {
        // Returns 2 when ac_lt is present and 1 otherwise; AcLog uses this value when it stores
        // the item after a failed upload.
        return isLt() ? AcLogItemBase.PRIORITY_HIGH : AcLogItemBase.PRIORITY_LOW;
    }

    public boolean isLt() {
        return mKeyData.containsKey(AcLogDef.AC_LT);
    }

    public JSONObject toJsonObject() {
        try {
            final JSONObject jsonObject = map2Json(mKeyData);
            // ac_param is always present in the JSON, as an empty object when there are no
            // parameters.
            jsonObject.put(AcLogDef.AC_PARAM, getParamJSONObject());
            return jsonObject;
        } catch (Exception e) {
            L.e(e);

            return new JSONObject();
        }
    }

    /**
     * @return ac_action=Desktop_app_item`ac_param=...
     */
    @Override
    public String toString() {
        // ConcurrentHashMap iteration order is unspecified and every pair ends with the separator,
        // e.g. "ac_action=pageview`ac_lt=1`".
        StringBuilder stringBuilder = new StringBuilder();
        for (Map.Entry<String, String> entry : mKeyData.entrySet()) {
            stringBuilder.append(entry.getKey())
                    .append("=").append(entry.getValue())
                    .append(AcLogDef.LOG_SEPARATOR);
        }
        if (this.mContentData.size() > 0) {
            stringBuilder.append(AcLogDef.AC_PARAM)
                    .append("=").append(getParamString())
                    .append(AcLogDef.LOG_SEPARATOR);
        }
        return stringBuilder.toString();
    }

    /**
     * 通知AcLog立即异步上传
     */
    public void upload() {
        // Public fields are filled on the caller's thread. The item then skips the cache and the
        // store unless the upload fails.
        beforeCommit();
        if (mAcLog != null) {
            mAcLog.uploadAsync(this);
        } else {
            Log.w(TAG, "upload failed, mAcLog == null");
        }
    }

}
