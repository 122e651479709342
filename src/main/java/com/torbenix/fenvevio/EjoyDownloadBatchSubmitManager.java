/*
 * Collects per-download results and events and forwards them to Lua in batches on a dedicated
 * handler thread, grouped by the batch submit cbid that started each download.
 * submit_download_list runs as a network task. It reads the download list inline or from a file,
 * issues one GET per element through EjoyHttp, and records each element in three
 * incomplete-request maps keyed by taskId, relative destination and element cbid. A completion for
 * an element cbid queues an ASYNC_CALL action, drops any queued event for that cbid, and removes
 * the element from those maps. Cancelling removes the batch cbid from mSubmittingCbidState, which
 * the submit loop checks before each element.
 */
package com.torbenix.fenvevio;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.torbenix.fenvevio.http.FileHttpResponseHandler;
import com.torbenix.fenvevio.http.HttpRequestMethod;
import com.torbenix.fenvevio.utils.FileUtil;
import com.torbenix.fenvevio.utils.JsonUtil;
import com.torbenix.fenvevio.utils.LogUtil;
import com.torbenix.fenvevio.utils.ResultInfo;
import com.torbenix.fenvevio.utils.StringUtil;
import com.torbenix.fenvevio.utils.tasks.TaskPool;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class EjoyDownloadBatchSubmitManager {
    private static final String BATCH_SUBMIT_EVENT = "BATCH_SUBMIT_EVENT";
    public static String BATCH_SUBMIT_CBID_KEY = "batch_submit_cbid";
    private static final int MSG_SEND_BATCH_MSG_TO_LUA = 101;
    /**
     * Created eagerly, so the handler thread starts when the class is first loaded.
     */
    private static final EjoyDownloadBatchSubmitManager sInstance = new EjoyDownloadBatchSubmitManager();
    String TAG = "EjoyDownloadBatchSubmitManager";
    /**
     * Pending event actions keyed by element cbid; a newer event for the same cbid replaces the
     * older one, so each flush sends only the latest event per download.
     */
    private final ConcurrentHashMap<Integer, BatchLuaCallbackAction> mEventActionCache = new ConcurrentHashMap<>();
    /**
     * Pending completion actions keyed by element cbid, held apart from events so a completion can
     * remove the queued event for the same cbid.
     */
    private final ConcurrentHashMap<Integer, BatchLuaCallbackAction> mCallbackActionCache = new ConcurrentHashMap<>();
    /**
     * Batch cbids whose submit loop may proceed; an entry must be present and TRUE, and removing
     * it stops the loop before its next element.
     */
    private final ConcurrentHashMap<Integer, Boolean> mSubmittingCbidState = new ConcurrentHashMap<>();
    /**
     * The three incomplete maps index the same items and are kept in step by
     * cacheIncompleteRequest and onDownloadFinished.
     */
    private final ConcurrentHashMap<String, RequestItem> mInCompleteRequestItemMap = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, String> mInCompleteToPathTaskIdMap = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<Integer, String> mInCompleteCbidTaskIdMap = new ConcurrentHashMap<>();
    private final HandlerThread mHandlerThread = new HandlerThread("dl_batch_submit_thread");
    private final Handler mThreadHandler;
    /**
     * Time of the last flush; only onHandleSendMsgToLua touches it, and that runs only on
     * mThreadHandler's thread.
     */
    private long mLastSendMsgTime = 0;

    private EjoyDownloadBatchSubmitManager() {
        // The thread must be started before getLooper, which waits until the looper is prepared.
        mHandlerThread.start();
        Looper looper = mHandlerThread.getLooper();
        mThreadHandler = new Handler(looper) {
            @Override
            public void handleMessage(Message msg) {
                // Every message, whatever its what value, leads to a flush attempt.
                onHandleSendMsgToLua();
            }
        };
    }

    /**
     * A later element with the same taskId, relative path or cbid overwrites the earlier entry in
     * that map.
     */
    private void cacheIncompleteRequest(JSONObject element, String path) {
        RequestItem item = RequestItem.parse(element, path);
        mInCompleteRequestItemMap.put(item.taskId, item);
        mInCompleteToPathTaskIdMap.put(item.to, item.taskId);
        mInCompleteCbidTaskIdMap.put(item.cbid, item.taskId);
    }

    public static EjoyDownloadBatchSubmitManager getInstance() {
        return sInstance;
    }

    /**
     * Uses the progress controller's interval when it is positive; zero or negative falls back to
     * 500 ms.
     */
    private int getNotifyInterval() {
        int interval = FileHttpResponseHandler.ProgressController.getProgressNotifyInterval();

        return interval > 0 ? interval : DEFAULT_BATCH_NOTIFY_INTERVAL_MS;
    }

    /**
     * Finds the element through its cbid and clears it from all three maps; an unknown or already
     * finished cbid changes nothing, so repeat calls are harmless.
     */
    private void onDownloadFinished(int cbid) {
        String taskId = mInCompleteCbidTaskIdMap.remove(cbid);
        if (null == taskId) {
            return;
        }
        RequestItem item = mInCompleteRequestItemMap.remove(taskId);
        if (null != item) {
            mInCompleteToPathTaskIdMap.remove(item.to);
        }
    }

    private static final int DEFAULT_BATCH_NOTIFY_INTERVAL_MS = 500;

    /**
     * Flushes only when not stopped in passive mode and either more than 100 ms have passed or at
     * least 20 completions are waiting; otherwise one delayed retry is queued. Example: after a
     * flush at t=1000, an event at t=1050 is only 50 ms later, so with few completions a retry is
     * queued for t=1550, where 550 > 100 lets it flush.
     */
    private void onHandleSendMsgToLua() {
        // Clearing queued retries first keeps at most one delayed flush pending, so a burst of
        // events collapses into one send.
        mThreadHandler.removeMessages(MSG_SEND_BATCH_MSG_TO_LUA);
        long now = System.currentTimeMillis();
        long interval = getNotifyInterval();
        // While passive and stopped nothing is sent; actions stay cached and the check repeats
        // every interval.
        boolean bStop = FenveVio.getInstance().isPassiveMode() &&
                FenveVio.getInstance().isStopped();

        if (!bStop && (now - mLastSendMsgTime > 100 || mCallbackActionCache.size() >= 20)) {
            mLastSendMsgTime = now;
            Map<Integer, ArrayList<BatchLuaCallbackAction>> actions = new HashMap<>();
            // Locking the same object as the producers keeps an action put during the walk from
            // being wiped by the clear that follows.
            synchronized (mCallbackActionCache) {
                if (!mCallbackActionCache.isEmpty()) {
                    Set<Integer> keys = mCallbackActionCache.keySet();
                    for (Integer key : keys) {
                        BatchLuaCallbackAction action = mCallbackActionCache.get(key);
                        ArrayList<BatchLuaCallbackAction> actionList = actions.get(action.batchSubmitCbid);
                        if (actionList == null) {
                            actionList = new ArrayList<>();
                            actions.put(action.batchSubmitCbid, actionList);
                        }
                        actionList.add(action);
                    }
                    mCallbackActionCache.clear();
                }
            }

            // Events are drained after completions, so within a batch's list the completions come
            // first.
            synchronized (mEventActionCache) {
                if (!mEventActionCache.isEmpty()) {
                    Set<Integer> keys = mEventActionCache.keySet();
                    for (Integer key : keys) {
                        BatchLuaCallbackAction action = mEventActionCache.get(key);
                        ArrayList<BatchLuaCallbackAction> actionList = actions.get(action.batchSubmitCbid);
                        if (actionList == null) {
                            actionList = new ArrayList<>();
                            actions.put(action.batchSubmitCbid, actionList);
                        }
                        actionList.add(action);
                    }
                    mEventActionCache.clear();
                }
            }

            LogUtil.d(TAG, "onHandleSendMsgToLua send to lua, passive:" + FenveVio.getInstance().isPassiveMode() +
                    ", isStop:" + FenveVio.getInstance().isStopped());
            if (!actions.isEmpty()) {
                Set<Integer> submitCbids = actions.keySet();
                for(Integer submitCbid:submitCbids){
                    ArrayList<BatchLuaCallbackAction> actionsForSubmit = actions.get(submitCbid);
                    JSONArray jsArray = new JSONArray();
                    for (BatchLuaCallbackAction action : actionsForSubmit) {
                        JSONObject jsAction = new JSONObject();

                        JsonUtil.putString(jsAction, "cb_type", action.cb_type);
                        JsonUtil.putInt(jsAction, "cbid", action.cbid);
                        JsonUtil.putString(jsAction, "msg", action.msg);

                        jsArray.put(jsAction);
                    }

                    // Sends one callback per batch submit cbid, with payload
                    // {"list":[{"cb_type","cbid","msg"},...]}.
                    JSONObject js = new JSONObject();
                    JsonUtil.pubObject(js, "list", jsArray);

                    LogUtil.d(TAG, "onHandleSendMsgToLua size:" + jsArray.length() +
                            ", for submit_cbid:" + submitCbid + ", size:" + jsArray.length());
                    FenveVio.getInstance().onLuaCallback(BATCH_SUBMIT_EVENT, submitCbid, js, null);
                }
            }
        } else {
            mThreadHandler.sendEmptyMessageDelayed(MSG_SEND_BATCH_MSG_TO_LUA, interval);
        }
    }

    /**
     * Drops unsent actions only; incomplete-request tracking and any queued retry are left as they
     * are.
     */
    public void clearCallbackMsg() {
        LogUtil.d(TAG, "clearCallbackMsg received");

        synchronized (mCallbackActionCache) {
            mCallbackActionCache.clear();
        }

        synchronized (mEventActionCache) {
            mEventActionCache.clear();
        }
    }

    public String getDownloadingTaskIdByCbid(int cbid) {
        return mInCompleteCbidTaskIdMap.get(cbid);
    }

    public String getDownloadingTaskIdByPath(String path) {
        return mInCompleteToPathTaskIdMap.get(path);
    }

    public RequestItem getRequestItemByTaskId(String taskId) {
        return mInCompleteRequestItemMap.get(taskId);
    }

    /**
     * result must be non-null. The completion is queued and the stale event for this cbid removed
     * before the flush is posted, and only then is the element dropped from the incomplete maps.
     */
    public void onAsyncCallResponse(final int batchSubmitCbid, final int cbid, JSONObject result) {
        synchronized (mCallbackActionCache) {
            BatchLuaCallbackAction action = new BatchLuaCallbackAction(batchSubmitCbid, "ASYNC_CALL", cbid, result.toString(), null);
            mCallbackActionCache.put(cbid, action);
        }
        synchronized (mEventActionCache) {
            mEventActionCache.remove(cbid);
        }

        mThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                onHandleSendMsgToLua();
            }
        });

        onDownloadFinished(cbid);
    }

    /**
     * Clears incomplete tracking only; no action is queued, so this manager sends Lua nothing for
     * a cancelled download.
     */
    public void onDownloadCancelled(int batchSubmitCbid, int cbid) {
        onDownloadFinished(cbid);
    }

    /**
     * msgArg must be non-null; it replaces any event still pending for this cbid.
     */
    public void onLuaCallback(int batchSubmitCbid, String cb_type, int cbid, JSONObject msgArg) {
        synchronized (mEventActionCache) {
            BatchLuaCallbackAction action = new BatchLuaCallbackAction(batchSubmitCbid, cb_type, cbid, msgArg.toString(), null);
            mEventActionCache.put(cbid, action);
        }

        mThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                onHandleSendMsgToLua();
            }
        });
    }

    /**
     * Non-positive cbids are ignored. Removing the flag makes a running submit stop before its
     * next element and answer code 7011001; requests already issued keep running.
     */
    public void on_submit_cancelled(int cbid) {
        if (cbid <= 0) {
            return;
        }

        LogUtil.d(TAG, "on_submit_cancelled:" + cbid);
        mSubmittingCbidState.remove(cbid);
    }

    public void submit_download_list(final int cbid, final JSONObject params) {
        // The flag is set before posting, so a cancel that arrives before the task starts is
        // caught by the first check.
        mSubmittingCbidState.put(cbid, Boolean.TRUE);

        TaskPool.postNetworkTaskHigh(new Runnable() {
            @Override
            public void run() {
                // A cancel before any work answers the submit cbid with ret false and code
                // 7011001.
                if (!mSubmittingCbidState.containsKey(cbid) ||
                        !mSubmittingCbidState.get(cbid)) {
                    LogUtil.d(TAG, "submit_download_list cancelled1:" + cbid);
                    JSONObject result = new JSONObject();
                    JsonUtil.pubObject(result, "ret", false);
                    JsonUtil.putInt(result, "code", 7011001);
                    JsonUtil.putString(result, "msg", "submit cancelled");

                    LuaCall.onAsyncCallResponse(cbid, result, null);
                    return;
                }


                JSONArray list = params.optJSONArray("list");

                // Without an inline "list", the list is read from the named file, which is deleted
                // after a successful read.
                if (null == list) {
                    String listFileName = params.optString("file");
                    ResultInfo contentInfo = FileUtil.readFileContent(listFileName);
                    // A failed read is answered with the read result's own code and msg.
                    if (!contentInfo.isSucc()) {
                        //文件读取失败返回结果
                        LogUtil.e(TAG, "submit_download_list failed, content is empty:" + listFileName);
                        JSONObject result = new JSONObject();
                        JsonUtil.pubObject(result, "ret", false);
                        JsonUtil.putInt(result, "code", contentInfo.code);
                        JsonUtil.putString(result, "msg", contentInfo.msg);
                        LuaCall.onAsyncCallResponse(cbid, result, null);
                        return;
                    } else {
                        FileUtil.removeFile(new File(listFileName));
                    }

                    // If the file text yields no array, the check below answers with code 7016008.
                    list = JsonUtil.toJSONArray((String) contentInfo.extObj);
                }

                if (null == list) {
                    //list字段为空返回结果
                    LogUtil.e(TAG, "submit_download_list failed, list is empty");
                    JSONObject result = new JSONObject();
                    JsonUtil.pubObject(result, "ret", false);
                    JsonUtil.putInt(result, "code", 7016008);
                    JsonUtil.pubObject(result, "msg", "list is empty");
                    LuaCall.onAsyncCallResponse(cbid, result, null);
                    return;
                }


                JSONObject opts = params.optJSONObject("opts");
                if (null == opts) {
                    opts = new JSONObject();
                }
                JSONObject file_ext = params.optJSONObject("file_ext");
                // Without file_ext, both the URL base and the destination parent path are empty
                // strings.
                String base_url = file_ext != null ? file_ext.optString("base_url") : "";
                String dest_parent_path = file_ext != null ? file_ext.optString("dest_parent_path") : "";

                long start_time_ms = System.currentTimeMillis();
                int size = list.length();
                for (int i = 0; i < size; i++) {
                    //检查是否取消了下载
                    if (!mSubmittingCbidState.containsKey(cbid) ||
                            !mSubmittingCbidState.get(cbid)) {
                        LogUtil.d(TAG, "submit_download_list cancelled2:" + cbid);
                        JSONObject result = new JSONObject();
                        JsonUtil.pubObject(result, "ret", false);
                        JsonUtil.putInt(result, "code", 7011001);
                        JsonUtil.putString(result, "msg", "submit cancelled");

                        LuaCall.onAsyncCallResponse(cbid, result, null);
                        return;
                    }


                    JSONObject element = list.optJSONObject(i);
                    int element_cbid = element.optInt("cbid");
                    String encode_path = element.optString("encode_path");

                    JSONObject requestParams = new JSONObject();
                    // The download URL is base_url joined with the element's encode_path.
                    JsonUtil.putString(requestParams, "url", StringUtil.joinPath(base_url, encode_path));
                    // Each request carries the batch cbid under batch_submit_cbid.
                    JsonUtil.pubObject(requestParams, BATCH_SUBMIT_CBID_KEY, cbid);

                    // Merge order matters: opts go in first, element keys then override same-named
                    // opts, and use_independent_pool is forced to true last.
                    JSONObject httpParams = new JSONObject();
                    {
                        Iterator<String> keys = opts.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            JsonUtil.pubObject(httpParams, key, opts.opt(key));
                        }
                    }
                    {
                        Iterator<String> keys = element.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            JsonUtil.pubObject(httpParams, key, element.opt(key));
                        }
                    }
                    JsonUtil.pubObject(httpParams,"use_independent_pool",true);


                    JsonUtil.putJSONObject(requestParams, "params", httpParams);

                    //发送请求
                    EjoyHttp.request(HttpRequestMethod.GET,
                            element_cbid, requestParams, null);
                    cacheIncompleteRequest(element, dest_parent_path);
                }
                // Removed once all elements are issued, so a later cancel for this cbid has
                // nothing to stop.
                mSubmittingCbidState.remove(cbid);

                long end_time_ms = System.currentTimeMillis();
                LogUtil.d(TAG, "submit_download_list complete size:" + size + ", cost:" + (end_time_ms - start_time_ms));

                JSONObject result = new JSONObject();
                JsonUtil.pubObject(result, "ret", true);

                //返回成功
                LuaCall.onAsyncCallResponse(cbid, result, null);
            }
        });
    }

    /**
     * Tracking record for a download that has not finished; "to" is the destination relative to
     * the submit's dest_parent_path.
     */
    public static class RequestItem {
        public int cbid;
        public String dest;
        public String path;
        public String taskId;
        public String to;

        public static RequestItem parse(JSONObject jsonObject, String path) {
            RequestItem item = new RequestItem();
            item.cbid = jsonObject.optInt("cbid");
            item.dest = jsonObject.optString("dest");
            item.path = jsonObject.optString("path");
            item.taskId = jsonObject.optString("taskId");
            // replaceFirst treats path as a regular expression. Example: dest "dl/res/a.png" with
            // path "dl" gives "/res/a.png", whose separators trimSeparator then strips.
            String to = item.dest.replaceFirst(path, "");
            item.to = StringUtil.trimSeparator(to);

            return item;
        }
    }

    /**
     * Carries the batch submit cbid so flushed actions can be grouped per submit.
     */
    private static class BatchLuaCallbackAction extends FenveVio.LuaCallbackAction {
        public int batchSubmitCbid;

        public BatchLuaCallbackAction(int batchSubmitCbid, String cb_type, int cbid, String msg, byte[] data) {
            super(cb_type, cbid, msg, data);
            this.batchSubmitCbid = batchSubmitCbid;
        }
    }
}
