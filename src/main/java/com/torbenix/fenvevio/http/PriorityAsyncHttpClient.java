/*
 * Runs the base HttpClient's requests and downloads on a thread pool whose queue orders work by a
 * caller-given priority, higher first and then by submission order. Each call wraps the base
 * method in a PriorityTask inside a PriorityFutureTask and hands it to safeRequest, which records
 * a weak reference by task id and executes it. The pool size is recomputed from the speed-limit
 * state, a count set from outside, and whether any task with priority above zero is still waiting.
 * Queued tasks can later be cancelled, or raised in priority, by id.
 */
package com.torbenix.fenvevio.http;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.torbenix.fenvevio.EjoyHttp;
import com.torbenix.fenvevio.utils.JFUtil;
import com.torbenix.fenvevio.utils.LogUtil;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.FutureTask;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class PriorityAsyncHttpClient extends HttpClient implements HttpLimitSpeed.OnLimitSpeedStateChanged {
    private static final String TAG = "PriorityAsyncHttpClient";

    private static final int MAX_NORMAL_PRIORITY_THREAD_COUNT_FOR_SPEED_LIMIT = 5;
    private static final int MAX_NORMAL_PRIORITY_THREAD_COUNT_FOR_SPEED_NO_LIMIT = 10;
    private static final int MAX_HIGHT_PRIORITY_THREAD_COUNT = 5;
    private static final int INITIAL_CAPACITY = 1000;
    public static final int PRIORITY_LOWEST = 0;
    /**
     * Ids of waiting tasks with priority above zero; only the keys matter, and the map becoming
     * empty is what clears mHasHighPriorityTask.
     */
    private Map<String, Boolean> mHighPriorityTaskIdInWorkQueue = new ConcurrentHashMap<String, Boolean>();

    private static final int MSG_PURGE_WORK_QUEUE = 101;

    /**
     * Holds the fields the queue comparator reads; priority is mutable so updatePriority can
     * change it after submission.
     */
    private class PriorityTask implements Runnable {
        public int priority;
        public long taskIndex;
        public boolean isRunning = false;
        public Runnable runnable;
        public String taskId;

        public PriorityTask(Runnable runnable, int priority, String taskId) {
            this.priority = priority;
            this.taskId = taskId;
            this.runnable = runnable;
            // Each new task takes the next value of a shared counter, so among equal priorities a
            // smaller index means earlier submission.
            taskIndex = mDownloadTaskIndex++ % Long.MAX_VALUE;
        }

        private long getTaskIndex() {
            return this.taskIndex;
        }

        public int getPriority() {
            return this.priority;
        }

        public boolean isRunning() {
            return isRunning;
        }

        @Override
        public void run() {
            isRunning = true;
            // If the id is still listed as high priority when a worker picks the task up, it is
            // removed so the extra threads can be released once none wait; for downloads the inner
            // runnable repeats the call, which then finds the id gone.
            if (mHighPriorityTaskIdInWorkQueue.containsKey(taskId)) {
                onHighPriorityTaskDequeue(taskId);
            }
            // Catching here means the FutureTask always completes normally and the error is only
            // printed.
            try {
                this.runnable.run();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    private class PriorityFutureTask extends FutureTask<PriorityFutureTask> {
        private PriorityTask task;
        public String name;

        public PriorityFutureTask(PriorityTask task) {
            super(task, null);
            this.task = task;
        }

        public String taskId() {
            return this.task.taskId;
        }
    }

    /**
     * Entries are added in safeRequest and removed after the request returns or on cancellation
     * from the queue; cancelQueuedTask, isTaskInQueue and updatePriority look tasks up here.
     */
    private final Map<String, WeakReference<PriorityFutureTask>> mCacheTaskRef = Collections.synchronizedMap(new HashMap<String, WeakReference<PriorityFutureTask>>());
    private final ThreadPoolExecutor threadPool;
    private final FenvevioThreadFactory threadFactory;
    /**
     * The queue grows past the initial capacity, so with core and maximum sizes equal, tasks
     * beyond the thread count wait here instead of being rejected.
     */
    private final PriorityBlockingQueue<Runnable> workQueue = new PriorityBlockingQueue<Runnable>(INITIAL_CAPACITY,
            new Comparator<Runnable>() {
                @Override
                public int compare(Runnable lhs, Runnable rhs) {
                    //优先级高的先执行
                    PriorityFutureTask lRunnable = (PriorityFutureTask) lhs;
                    PriorityFutureTask rRunnable = (PriorityFutureTask) rhs;
                    // Example: lhs priority 3 and rhs priority 0 give 0 - 3 = -3, so lhs is taken
                    // first.
                    int result = rRunnable.task.getPriority() - lRunnable.task.getPriority();
                    if (result == 0) {
                        //优先级一致时，先进入的先执行
                        long diff = lRunnable.task.getTaskIndex() - rRunnable.task.getTaskIndex();
                        if (diff < 0) {
                            result = -1;
                        } else {
                            result = 1;
                        }
                    }
                    return result;
                }
            });

    private int mLuaSetThreadCount = 0;
    private boolean mIsLimitSpeed = false;
    private HandlerThread mHandlerThread;
    private PurgeEventHandler mHandler;
    private volatile boolean mHasHighPriorityTask = false;
    private long mDownloadTaskIndex = 0;
    /**
     * Size last applied to the pool, compared in updatePoolThreadCount to skip resizes that change
     * nothing.
     */
    private volatile int mPoolThreadCount = 0;

    /**
     * Example: no speed limit, external count 0 and a high-priority task waiting give 10 + 5 = 15;
     * speed limited with external count 8 and none waiting give 8.
     */
    private int getThreadCount() {
        int threadCount = mIsLimitSpeed ? MAX_NORMAL_PRIORITY_THREAD_COUNT_FOR_SPEED_LIMIT : MAX_NORMAL_PRIORITY_THREAD_COUNT_FOR_SPEED_NO_LIMIT;

        if (mLuaSetThreadCount > 0) {
            threadCount = mLuaSetThreadCount;
            LogUtil.d(TAG, "getThreadCount lua already set thread count:" + mLuaSetThreadCount);
        } else {
            LogUtil.d(TAG, "getThreadCount lua not set thread count, use default:" + threadCount);
        }

        if (mHasHighPriorityTask) {
            threadCount += MAX_HIGHT_PRIORITY_THREAD_COUNT;
            LogUtil.d(TAG, "getThreadCount has high priority task thread count:" + threadCount);
        }

        LogUtil.d(TAG, "getThreadCount:" + threadCount);
        return threadCount;
    }

    public PriorityAsyncHttpClient(String name, int luaSetThreadCount) {
        super();
        threadFactory = new FenvevioThreadFactory(name, 1);
        mLuaSetThreadCount = luaSetThreadCount;
        mIsLimitSpeed = HttpLimitSpeed.getInstance().isLimitSpeed();
        mPoolThreadCount = getThreadCount();
        LogUtil.d(TAG, "PriorityAsyncHttpClient lua set count:" + mLuaSetThreadCount + ", real count:" + mPoolThreadCount);
        // Core and maximum sizes are equal, so the pool never grows past the computed count by
        // itself.
        threadPool = new ThreadPoolExecutor(mPoolThreadCount, mPoolThreadCount, 60, TimeUnit.SECONDS, workQueue, threadFactory);
        // Lets even core threads exit after 60 idle seconds.
        threadPool.allowCoreThreadTimeOut(true);
        mHandlerThread = new HandlerThread(name);
        mHandlerThread.start();
        mHandler = new PurgeEventHandler(mHandlerThread.getLooper());
        // Registered only after threadPool exists, because the callback resizes it.
        HttpLimitSpeed.getInstance().registerLimitSpeedChanged(this);
    }

    /**
     * If execute throws, the failure is reported with method, url, message and thread number, and
     * the task is put straight into the queue so a worker can still take it.
     */
    private void safeRequest(PriorityFutureTask task, final String url, final String method) {
        try {
            if (!TextUtils.isEmpty(task.taskId())) {
                mCacheTaskRef.put(task.taskId(), new WeakReference<PriorityFutureTask>(task));
            }
            threadPool.execute(task);
        } catch (Throwable e) {
            Map<String, String> extras = new HashMap<String, String>();
            extras.put("method", method);
            extras.put("url", url);
            extras.put("exception", e.getMessage());
            extras.put("threadNumber", String.valueOf(threadFactory.getThreadNumber()));
            JFUtil.uploadEvent(TAG, extras);
            e.printStackTrace();
            workQueue.offer(task);
        }
    }

    private void updatePoolThreadCount() {
        int _threadCount = getThreadCount();
        if (_threadCount == mPoolThreadCount) {
            LogUtil.d(TAG, "updatePoolThreadCount skip, thread count is same:" + _threadCount);
            return;
        }
        // Setter order keeps the core size from exceeding the maximum mid-change: growing from 10
        // to 15 raises the maximum first, shrinking from 15 to 10 lowers the core first. The lock
        // serializes resizes coming from the speed-limit callback, external count updates and
        // high-priority changes.
        synchronized (threadPool) {
            if (_threadCount > mPoolThreadCount) {
                threadPool.setMaximumPoolSize(_threadCount);
                threadPool.setCorePoolSize(_threadCount);
            } else {
                threadPool.setCorePoolSize(_threadCount);
                threadPool.setMaximumPoolSize(_threadCount);
            }
            LogUtil.d(TAG, "updatePoolThreadCount succ count:" + _threadCount + ", before:" + mPoolThreadCount);
            mPoolThreadCount = _threadCount;
        }
    }

    /**
     * Each found task is marked cancelled without interrupting it; only a task still in the queue
     * is removed there and dropped from the high-priority set and the cache, while a running one
     * finishes and stays cached until its request returns.
     */
    public void cancelQueuedTask(JSONArray taskIdArray) {
        int size = taskIdArray.length();
        for (int i = 0; i < size; ++i) {
            String taskId = taskIdArray.optString(i);
            WeakReference<PriorityFutureTask> futureTaskRef = mCacheTaskRef.get(taskId);
            if (futureTaskRef == null)
                continue;

            PriorityFutureTask futureTask = futureTaskRef.get();
            if (futureTask != null) {
                futureTask.cancel(false);
                if (workQueue.remove(futureTask)) {
                    onHighPriorityTaskDequeue(taskId);
                    mCacheTaskRef.remove(taskId);
                }
            }
        }
    }

    @Override
    public void downloadWithOkHttp(final HttpRequestMethod method, final String url, final JSONObject params,
                                   final byte[] content, final EjoyHttp.EjoyFileHttpHandler handler) {
        // A missing priority means 0; a missing taskId gives an empty string, which safeRequest
        // does not cache, so such a task cannot be cancelled or reprioritized.
        int priority = params.optInt("priority", PRIORITY_LOWEST);
        final String taskId = params.optString("taskId");
        PriorityTask task = new PriorityTask(new Runnable() {
            @Override
            public void run() {
                if (priority > 0) {
                    onHighPriorityTaskDequeue(taskId);
                }
                PriorityAsyncHttpClient.super.downloadWithOkHttp(method, url, params, content, handler);
                mCacheTaskRef.remove(taskId);
            }
        }, priority, taskId);
        // Registering before submission lets the pool grow before the task competes for a thread.
        if (priority > 0) {
            onHighPriorityTaskEnqueue(taskId);
        }

        PriorityFutureTask futureTask = new PriorityFutureTask(task);
        safeRequest(futureTask, url, "downloadWithOkHttp");
    }

    /**
     * True from submission until the request returns or the task is cancelled out of the queue, so
     * running tasks count too.
     */
    public boolean isTaskInQueue(String taskId) {
        boolean inQueue = mCacheTaskRef.containsKey(taskId);
        LogUtil.d(TAG, "isTaskInQueue:" + inQueue + ", taskId:" + taskId);
        return inQueue;
    }

    /**
     * Returns true only when this call cleared the flag and shrank the pool; repeating it for an
     * id already removed is harmless.
     */
    public boolean onHighPriorityTaskDequeue(String taskId) {
        boolean changed = false;
        if (mHighPriorityTaskIdInWorkQueue.containsKey(taskId)) {
            mHighPriorityTaskIdInWorkQueue.remove(taskId);
        }
        if (mHighPriorityTaskIdInWorkQueue.size() == 0 && mHasHighPriorityTask) {
            changed = true;
            mHasHighPriorityTask = false;
            LogUtil.d(TAG, "download begin priority task count changed:" + mHasHighPriorityTask);

            updatePoolThreadCount();
        }

        return changed;
    }

    /**
     * Returns true only when this id raised the flag from false; later ids just join the set
     * without a resize.
     */
    public boolean onHighPriorityTaskEnqueue(String taskId) {
        boolean changed = false;
        mHighPriorityTaskIdInWorkQueue.put(taskId, true);
        if (!mHasHighPriorityTask) {
            mHasHighPriorityTask = true;
            changed = true;
            LogUtil.d(TAG, "download received priority task count changed:" + mHasHighPriorityTask);

            updatePoolThreadCount();
        }

        return changed;
    }

    /**
     * Runs on the client's own HandlerThread and, for MSG_PURGE_WORK_QUEUE, asks the executor to
     * drop cancelled futures still in the queue.
     */
    private class PurgeEventHandler extends Handler {
        public PurgeEventHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_PURGE_WORK_QUEUE) {
                LogUtil.d(TAG, "MSG_PURGE_WORK_QUEUE received");
                PriorityAsyncHttpClient.this.threadPool.purge();
            }
        }
    }

    @Override
    public void onLimitSpeedStateChanged(boolean isLimitSpeed) {
        LogUtil.d(TAG, "onLimitSpeedStateChanged:" + isLimitSpeed + ", begin updatePoolThreadCount");
        mIsLimitSpeed = isLimitSpeed;
        updatePoolThreadCount();
    }

    /**
     * A value of 0 or below makes getThreadCount fall back to the speed-limit default.
     */
    public void onUpdateThreadCount(int threadCount) {
        if (mLuaSetThreadCount == threadCount) {
            return;
        }

        LogUtil.d(TAG, "onUpdateThreadCount changed, curr:" + mLuaSetThreadCount + ", new:" + threadCount);
        mLuaSetThreadCount = threadCount;

        updatePoolThreadCount();
    }

    @Override
    public void request(final HttpRequestMethod method, final String url, final JSONObject params,
                        final byte[] content, final HttpResponseHandler handler) {
        // Priority here only orders the queue; plain requests add high-priority threads only if
        // updatePriority later raises them.
        int priority = params.optInt("priority", PRIORITY_LOWEST);
        final String taskId = params.optString("taskId");
        PriorityTask task = new PriorityTask(new Runnable() {
            @Override
            public void run() {
                PriorityAsyncHttpClient.super.request(method, url, params, content, handler);
                mCacheTaskRef.remove(taskId);
            }
        }, priority, taskId);
        PriorityFutureTask futureTask = new PriorityFutureTask(task);
        safeRequest(futureTask, url, "request");
    }

    @Override
    public void requestWithOkHttp(final HttpRequestMethod method, final String url, final JSONObject params,
                                  final byte[] content, final HttpResponseHandler handler) {
        int priority = params.optInt("priority", PRIORITY_LOWEST);
        final String taskId = params.optString("taskId");
        PriorityTask task = new PriorityTask(new Runnable() {
                                                 @Override
                                                 public void run() {
                                                     PriorityAsyncHttpClient.super.requestWithOkHttp(method, url, params, content, handler);
                                                     mCacheTaskRef.remove(taskId);
                                                 }
                                             }, priority, taskId
        );

        PriorityFutureTask futureTask = new PriorityFutureTask(task);
        safeRequest(futureTask, url, "requestWithOkHttp");
    }

    /**
     * Expects params.task_id_priority_map to map task ids to new priorities.
     */
    public void updatePriority(JSONObject params) {
        JSONObject taskIdPriorityMap = params.optJSONObject("task_id_priority_map");
        if (taskIdPriorityMap == null) {
            LogUtil.w(TAG, "updatePriority skip for task_id_priority_map is nil");
            return;
        }

        long start = System.currentTimeMillis();
        for (Iterator iter = taskIdPriorityMap.keys(); iter.hasNext(); ) {
            String taskId = (String) iter.next();
            int priority = taskIdPriorityMap.optInt(taskId, PRIORITY_LOWEST);
            WeakReference<PriorityFutureTask> futureTaskRef = mCacheTaskRef.get(taskId);
            if (futureTaskRef == null) {
                continue;
            }

            PriorityFutureTask futureTask = futureTaskRef.get();
            if (futureTask == null) {
                continue;
            }

            // A task is repositioned only when its priority rises, by removing it and submitting
            // it again, because the queue places elements when they are inserted; a lower or equal
            // value is still written but the task keeps its place, and tasks no longer queued fail
            // the remove.
            int lastPriority = futureTask.task.priority;
            futureTask.task.priority = priority;
            if (priority > lastPriority && workQueue.remove(futureTask)) {
                onHighPriorityTaskEnqueue(taskId);
                LogUtil.d(TAG, "updatePriority taskid:" + taskId + ", priority:" + priority + ", last:" + lastPriority + ", size:" + mHighPriorityTaskIdInWorkQueue.size());
                // The task id is passed where a url is expected, so failure reports from here show
                // the id.
                safeRequest(futureTask, futureTask.task.taskId, "updatePriority");
            } else {
                LogUtil.d(TAG, "updatePriority skip priority not changes or smaller than last, cur:" + priority + ", last:" + lastPriority);
            }
        }

        // Raises the flag and resizes once more if any high-priority id is still waiting.
        if (mHighPriorityTaskIdInWorkQueue.size() > 0) {
            mHasHighPriorityTask = true;
            updatePoolThreadCount();
        }

        long end = System.currentTimeMillis();

        LogUtil.d(TAG, "updatePriority complete, size:" + taskIdPriorityMap.length() + ", cost:" + (end - start) + ", hasHigherPriorityTask:" + mHasHighPriorityTask);
    }
}
