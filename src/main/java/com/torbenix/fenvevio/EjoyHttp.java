/*
 * Bridges calls that arrive with a callback id and JSON params to HTTP clients, and sends each
 * result back through LuaCall.onAsyncCallResponse or FenveVio events. request picks a handler: an
 * in-memory EjoyHttpHandler when the "params" object has no "file", otherwise an
 * EjoyFileHttpHandler once testFile has made sure the parent directory exists. It then sends the
 * request over URLConnection, the OkHttp download path (optionally on a separate priority pool) or
 * a plain OkHttp request. Static maps link each taskId to a weak handler reference and to
 * completion callbacks, which the stop, finish and notify methods clear. Both clients are created
 * on first use and then reused.
 */
package com.torbenix.fenvevio;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.torbenix.fenvevio.http.AddCAHandler;
import com.torbenix.fenvevio.http.AsyncHttpClient;
import com.torbenix.fenvevio.http.FileHttpResponseHandler;
import com.torbenix.fenvevio.http.GetHeadersHandler;
import com.torbenix.fenvevio.http.HttpClient;
import com.torbenix.fenvevio.http.HttpLimitSpeed;
import com.torbenix.fenvevio.http.HttpRequestMethod;
import com.torbenix.fenvevio.http.HttpResponseHandler;
import com.torbenix.fenvevio.http.PriorityAsyncHttpClient;
import com.torbenix.fenvevio.utils.AsyncCallback;
import com.torbenix.fenvevio.utils.FileUtil;
import com.torbenix.fenvevio.utils.JsonUtil;
import com.torbenix.fenvevio.utils.LogUtil;
import com.torbenix.fenvevio.utils.tasks.TaskPool;

import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.SSLException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static entry points; nothing here needs an instance, and all shared state lives in static
 * fields.
 */
public class EjoyHttp
{
    /**
     * Mutable progress snapshot for one taskId. notifyDownloadStateChanged reuses the same
     * instance for every notification of that task until the download completes.
     */
    public static class DownloadStateInfo
    {
        public static final String STATE_DOWNLOAD_COMPLETE = "complete";
        public static final String STATE_DOWNLOAD_FAILED = "failed";
        public static final String STATE_DOWNLOADING = "downloading";
        public static final String STATE_UNKNOWN = "unknown";
        public int errCode;
        public String errMsg;
        /**
         * notifyDownloadStateChanged assigns state before each listener call, so listeners never
         * see the initial unknown value.
         */
        public String state = STATE_UNKNOWN;
        public long downloadingSize;
        public long totalSize;
        public int percent;
        public boolean percentChanged;
        public long lastUpdateTime = 0;

        public void setLastUpdateTime(long interval)
        {
            lastUpdateTime = interval;
        }
        /**
         * state must be set before this call, because a completed state forces 100 whatever the
         * sizes are. Example: downloading 512 of total 2048 gives 25; percentChanged is true only
         * if the stored percent was not already 25.
         */
        public void updateDownloadingSize(long downloading, long total)
        {

            downloadingSize = downloading;
            totalSize = total;
            if (state == STATE_DOWNLOAD_COMPLETE)
            {
                percentChanged = true;
                percent = 100;
            }
            else if (totalSize <= 0)
            {
                percent = 0;
                percentChanged = false;
            }
            else
            {
                // Float division is truncated to an int, so 999 of 1000 gives 99, and 100 appears
                // only when downloading equals total.
                int realPercent = (int)((float)downloading / total * 100);
                percentChanged = realPercent != percent;
                percent = realPercent;
            }
        }

    }
    /**
     * Receives the same DownloadStateInfo object that later notifications will change, so copy any
     * values that must be kept.
     */
    public interface DownloadStateChangeListener
    {
        void onDownloadStateChanged(String taskId, DownloadStateInfo info);
    }

    // 已提交下载的任务队列
    static Map<String, WeakReference<HttpResponseHandler>> sTaskHandlerMap = new HashMap<>();
    /**
     * Completion callbacks per taskId. Only the batch branch of
     * EjoyFileHttpHandler.onAsyncCallResponse fires them, once each, and then drops the set.
     */
    static Map<String, Set<AsyncCallback>> sTaskCallbackMap = new HashMap<>();
    static DownloadStateChangeListener mDownloadStateListener;

    /**
     * Turns the result of adding a certificate into {"succ": true or false} for the waiting cbid.
     */
    static /*package*/ class EjoyAddCAHandler implements AddCAHandler
    {
        private int cbid;

        EjoyAddCAHandler(int cbid)
        {
            super();
            this.cbid = cbid;
        }

        @Override
        public void onSuccess()
        {
            try
            {
                // If building the JSON throws, the exception is swallowed and cbid gets no
                // response.
                JSONObject ret = new JSONObject();
                ret.put("succ", true);
                LuaCall.onAsyncCallResponse(cbid, ret, null);
            }
            catch (JSONException e)
            {
            }
        }

        @Override
        public void onFailure()
        {
            try
            {
                JSONObject ret = new JSONObject();
                ret.put("succ", false);
                LuaCall.onAsyncCallResponse(cbid, ret, null);
            }
            catch (JSONException e)
            {
            }
        }
    }

    /**
     * Handler for responses kept in memory: the body bytes go as the third argument of
     * onAsyncCallResponse, and every reply carries timing measured from onStart.
     */
    static class EjoyHttpHandler extends HttpResponseHandler
    {
        private int cbid;
        private long startTime;

        public EjoyHttpHandler(int cbid)
        {
            this.cbid = cbid;
        }

        @Override
        public void onStopped()
        {
            try
            {
                JSONObject ret = new JSONObject();
                ret.put("status", 7011001);
                ret.put("msg", "cancelled");
                ret.put("http_ext_params", httpExParamsToJson(startTime));
                LuaCall.onAsyncCallResponse(cbid, ret, null);
            }
            catch (JSONException e)
            {
            }
        }

        @Override
        public void onStart(HttpURLConnection conn)
        {
            // The base onStart runs first, and the clock starts after it.
            super.onStart(conn);
            startTime = System.currentTimeMillis();
        }

        /**
         * headersToJson keeps only the first value of each header.
         */
        @Override
        public void onSuccess(int statusCode, Map<String, List<String>> headers, byte[] response)
        {
            try
            {
                JSONObject ret = new JSONObject();
                ret.put("status", statusCode);
                ret.put("headers", headersToJson(headers));
                ret.put("http_ext_params", httpExParamsToJson(startTime));
                LuaCall.onAsyncCallResponse(cbid, ret, response);
            }
            catch (JSONException e)
            {
            }
        }

        /**
         * Sends the same shape as onSuccess, so the receiver tells the two apart only by status.
         */
        @Override
        public void onFailure(int statusCode, Map<String, List<String>> headers, byte[] response)
        {
            try
            {
                JSONObject ret = new JSONObject();
                ret.put("status", statusCode);
                ret.put("headers", headersToJson(headers));
                ret.put("http_ext_params", httpExParamsToJson(startTime));
                LuaCall.onAsyncCallResponse(cbid, ret, response);
            }
            catch (JSONException e)
            {
            }
        }

        /**
         * Transport errors have no headers or body; getErrorCode maps the exception type to a
         * negative status.
         */
        @Override
        public void onFailure(Throwable e)
        {
            try
            {
                JSONObject ret = new JSONObject();
                ret.put("status", getErrorCode(e));
                ret.put("http_ext_params", httpExParamsToJson(startTime));
                LuaCall.onAsyncCallResponse(cbid, ret, null);
            }
            catch (JSONException ex)
            {
            }
        }
    }

    /**
     * Handler for downloads to a file. On success it checks the file's md5 and size, may rename
     * the file to destPath, and reports the result either straight to LuaCall or through the batch
     * manager. It also feeds the shared download-state listener.
     */
    public static class EjoyFileHttpHandler extends FileHttpResponseHandler
    {
        /**
         * Shared by every instance; the last registration replaces any earlier one.
         */
        private static DownloadStateChangeListener mDownloadStateListener;
        private int cbid;
        private String checksum;
        private long expectSize;
        private long startTime;
        /**
         * A value above 0 sends results and header events to EjoyDownloadBatchSubmitManager
         * instead of straight to Lua, and suppresses progress-finished events.
         */
        private int batch_submit_cbid;

        // 下载完成后重命名文件的目标路径
        private String destPath;

        /**
         * An empty checksum skips the md5 comparison, and expectSize <= 0 skips the size check.
         * Example: expectSize 1000 passes only when the file is exactly 1000 bytes, and an empty
         * file always fails a positive expectSize. The md5 is computed and logged even when no
         * checksum was given.
         */
        private boolean checkFileValid(File file)
        {
            String cmpSource = FileUtil.md5(file);
            boolean checkMd5Result = TextUtils.isEmpty(checksum) || checksum.equals(cmpSource);
            long realFileSize = file.length();
            boolean checkSizeResult = expectSize <= 0 || (expectSize > 0 && realFileSize > 0 && expectSize == realFileSize);
            boolean ret = checkMd5Result && checkSizeResult;
            LogUtil.d(TAG, "checkFileValid:" + ret + ", path:" + file.getPath() + ", md5:" + cmpSource + ", expectMd5:" + checksum + ", realSize:" + realFileSize + ", expectSize:" + expectSize);
            return ret;
        }

        /**
         * Maps taskId to its live state. An entry is created on the first notification and removed
         * only on completion; entries for failed tasks stay and are reused if the same taskId
         * notifies again.
         */
        private static ConcurrentHashMap<String, DownloadStateInfo> unfinishDownloadStateMap = new ConcurrentHashMap<>();
        public static void registerDownloadStateChangeListener(DownloadStateChangeListener listener)
        {
            LogUtil.d(TAG, "registerDownloadStateChangeListener:" + listener);
            mDownloadStateListener = listener;
        }

        /**
         * 是否支持对下载中的文件重命名
         * 下载完成后：目标路径的文件名
         * 文件的目标路径不为空，则需要支持对下载中的文件重命名
         */
        private boolean isSupportRenameDownloadingFile()
        {
            return !TextUtils.isEmpty(this.destPath);
        }

        /**
         * Creates the target's parent directories; a failure there is logged and the rename is
         * still tried. If the first rename fails, whatever is at the target is deleted and the
         * rename is tried once more, and that second result is returned.
         */
        private boolean renameDownloadingFile(File file)
        {
            File targetFile = new File(destPath);
            File dirFile = targetFile.getParentFile();
            if (!dirFile.exists())
            {
                boolean b = dirFile.mkdirs();
                if (!b)
                {
                    LogUtil.w(TAG, "renameDownloadingFile make dirs failed:" + dirFile.getPath());
                }
            }
            boolean renameRet = file.renameTo(targetFile);
            if (renameRet)
            {
                return true;
            }
            else
            {
                targetFile.delete();
                renameRet = file.renameTo(targetFile);
                return renameRet;
            }
        }

        /**
         * Does nothing without a listener or a taskId. Otherwise it gets or creates the task's
         * info and sets state before updating sizes, because updateDownloadingSize depends on
         * state.
         */
        private static void notifyDownloadStateChanged(EjoyFileHttpHandler handler, String state, JSONObject extraInfo)
        {
            if (mDownloadStateListener == null || TextUtils.isEmpty(handler.taskId))
            {
                return;
            }

            DownloadStateInfo downloadStateInfo = unfinishDownloadStateMap.get(handler.taskId);
            if (downloadStateInfo == null)
            {
                downloadStateInfo = new DownloadStateInfo();
                unfinishDownloadStateMap.put(handler.taskId, downloadStateInfo);
            }
            downloadStateInfo.state = state;
            if (DownloadStateInfo.STATE_DOWNLOAD_COMPLETE.equals(state))
            {
                // Completion passes fileCompleteLength as both sizes, so the percent is 100. The
                // entry is then removed, so a later task with the same id starts from a fresh
                // snapshot.
                downloadStateInfo.updateDownloadingSize(handler.fileCompleteLength, handler.fileCompleteLength);
                mDownloadStateListener.onDownloadStateChanged(handler.taskId, downloadStateInfo);
                unfinishDownloadStateMap.remove(handler.taskId);
            }
            else if (DownloadStateInfo.STATE_DOWNLOAD_FAILED.equals(state))
            {
                // Copies status and msg from the caller's result JSON; if they are missing, optInt
                // gives 0 and optString gives "".
                int errCode = extraInfo.optInt("status");
                String errMsg = extraInfo.optString("msg");
                downloadStateInfo.errCode = errCode;
                downloadStateInfo.errMsg = errMsg;
                LogUtil.d(TAG, "notifyDownloadStateChanged:" + state + ", taskId: " + handler.taskId + ", download listener:" + mDownloadStateListener + ", errCode:" + errCode + ", errMsg:" + errMsg);
                mDownloadStateListener.onDownloadStateChanged(handler.taskId, downloadStateInfo);
            }
            else if (DownloadStateInfo.STATE_DOWNLOADING.equals(state))
            {
                // received comes from the progress JSON, but the total is taken from
                // fileCompleteLength rather than from onProgressChanged's totalSize argument.
                long received = extraInfo.optLong("received", 0);
                downloadStateInfo.updateDownloadingSize(received, handler.fileCompleteLength);
                mDownloadStateListener.onDownloadStateChanged(handler.taskId, downloadStateInfo);
            }
        }

        /**
         * Without a batch id, events go straight to FenveVio. With one, progress events are
         * dropped and all other events go to the batch manager together with both ids.
         */
        private void onLuaCallback(String event, int cbid, JSONObject args, boolean isDownloadingProgress)
        {
            if (batch_submit_cbid <= 0)
            {
                FenveVio.getInstance().onLuaCallback(event, cbid, args, null);
            }
            else
            {
                if (isDownloadingProgress)
                {
                    return;
                }
                else
                {
                    EjoyDownloadBatchSubmitManager.getInstance().onLuaCallback(batch_submit_cbid, event, cbid, args);
                }
            }
        }

        /**
         * Without a batch id this only answers cbid. With one, the taskId is looked up by cbid
         * first. The result is then routed as a cancellation (7011001) or a normal response, the
         * task's registered callbacks fire, and the handler entry is removed. The non-batch branch
         * clears neither map.
         */
        private void onAsyncCallResponse(int cbid, int statusCode, JSONObject ret)
        {
            if (batch_submit_cbid <= 0)
            {
                LuaCall.onAsyncCallResponse(cbid, ret, null);
            }
            else
            {
                String taskIdDone = EjoyDownloadBatchSubmitManager.getInstance()
                        .getDownloadingTaskIdByCbid(cbid);

                if (statusCode == 7011001)
                {
                    EjoyDownloadBatchSubmitManager.getInstance()
                            .onDownloadCancelled(batch_submit_cbid, cbid);
                }
                else
                {
                    EjoyDownloadBatchSubmitManager.getInstance()
                            .onAsyncCallResponse(batch_submit_cbid, cbid, ret);
                }

                // Only 2xx counts as success: 206 calls onSuccess, while 404 or 7009001 calls
                // onFail with that code.
                boolean isSuc = statusCode >= 200 && statusCode < 300;
                Set<AsyncCallback> callbackSet = sTaskCallbackMap.get(taskIdDone);
                if (callbackSet != null)
                {
                    for(AsyncCallback callback : callbackSet)
                    {
                        if (isSuc)
                        {
                            callback.onSuccess(null);
                        }
                        else
                        {
                            callback.onFail(statusCode, null);
                        }
                    }

                    // The set is removed only after the loop, so each callback fires once for this
                    // completion.
                    sTaskCallbackMap.remove(taskIdDone);
                }

                onTaskFinish(taskIdDone);
            }
        }

        /**
         * received -1 marks the end of the progress stream. It is flagged as progress, so batch
         * tasks never get it.
         */
        private void sendProgressFinished()
        {
            try
            {
                JSONObject ret = new JSONObject();
                ret.put("file", file.getPath());
                ret.put("received", -1);
                onLuaCallback(HTTP_EVENT, cbid, ret, true);
            }
            catch (JSONException e)
            {
            }
        }

        /**
         * ejoy 文件下载handler
         *
         * @param cbid               　回调id
         * @param limitSpeedKps      　下载限速　
         * @param progressIntervalS　上报进度间隔 s 为单位
         * @param fileChecksum       　下载文件校验和
         */
        public EjoyFileHttpHandler(int cbid, int batch_submit_cbid, File file, double limitSpeedKps, float progressIntervalS,
                                   String fileChecksum, long expectSize, String taskId, String destPath, int priority)
        {
            // The base class receives the file, speed limit, progress interval, taskId and
            // priority; the fields below are used only when reporting the result.
            super(file, limitSpeedKps, progressIntervalS, taskId, priority);
            this.cbid = cbid;
            this.batch_submit_cbid = batch_submit_cbid;
            this.checksum = fileChecksum;
            this.expectSize = expectSize;
            this.destPath = destPath;
        }

        @Override
        public void onStart(HttpURLConnection urlConn)
        {
            // The base onStart runs first; the timing for every later report starts here.
            super.onStart(urlConn);
            startTime = System.currentTimeMillis();
        }

        @Override
        public void onStopped()
        {
            // Reports the cancellation code, then the end-of-progress marker, then a failed state
            // with status 7011001 and msg "cancelled". A JSON error returns before the listener is
            // called.
            JSONObject ret = new JSONObject();
            try
            {
                ret.put("status", 7011001);
                ret.put("msg", "cancelled");
                ret.put("http_ext_params", httpExParamsToJson(startTime));
                onAsyncCallResponse(cbid, 7011001, ret);
                sendProgressFinished();
            }
            catch (JSONException e)
            {
                e.printStackTrace();
                return;
            }

            notifyDownloadStateChanged(this, DownloadStateInfo.STATE_DOWNLOAD_FAILED, ret);
        }

        @Override
        public void onFileReceivedHeader(Map<String, List<String>> headers)
        {
            try
            {
                // Header event: received is 0, total is the expected length, and type is "header".
                // It is not flagged as progress, so batch callers receive it too.
                JSONObject ret = new JSONObject();
                ret.put("file", file.getPath());
                ret.put("received", 0);
                ret.put("total", fileCompleteLength);

                JSONObject ext = new JSONObject();
                ret.put("type", "header");
                // ext is placed in ret before its headers are added; ret holds the same object, so
                // the headers still appear.
                ret.put("ext", ext);
                ext.put("headers", headersToJson(headers));

                onLuaCallback(HTTP_EVENT, cbid, ret, false);
            }
            catch (JSONException e)
            {
            }
        }

        @Override
        public void onProgressChanged(long currentSize, long totalSize, Map<String, List<String>> headers)
        {
            // progressController limits how often progress is reported; calls that are skipped
            // send nothing and do not notify the listener.
            if (!progressController.checkIfProgress())
            {
                return;
            }
            JSONObject ret = new JSONObject();
            try
            {
                ret.put("file", file.getPath());
                ret.put("received", currentSize);
                ret.put("total", totalSize);
                ret.put("http_ext_params", httpExParamsToJson(startTime));
                // Progress goes through onLossableLuaCallback directly, so batch routing in
                // onLuaCallback does not apply here.
                FenveVio.getInstance().onLossableLuaCallback(HTTP_EVENT, cbid, ret, null);
            }
            catch (JSONException e)
            {
                return;
            }

            notifyDownloadStateChanged(this, DownloadStateInfo.STATE_DOWNLOADING, ret);
        }


        @Override
        public void onFailure(Throwable e)
        {
            JSONObject ret = new JSONObject();
            try
            {
                // For example, a SocketTimeoutException gives status -1002, and msg carries the
                // exception message.
                int errorCode = getErrorCode(e);
                ret.put("status", errorCode);
                ret.put("msg", e.getMessage());
                ret.put("http_ext_params", httpExParamsToJson(startTime));
                onAsyncCallResponse(cbid, errorCode, ret);
                sendProgressFinished();
            }
            catch (JSONException ex)
            {
                ex.printStackTrace();
                return;
            }

            notifyDownloadStateChanged(this, DownloadStateInfo.STATE_DOWNLOAD_FAILED, ret);
        }

        @Override
        public void onSuccess(int statusCode, Map<String, List<String>> headers, File file)
        {
            JSONObject ret = new JSONObject();
            // The state stays failed if JSON building throws; in that case the method returns
            // before any listener call.
            String state = DownloadStateInfo.STATE_DOWNLOAD_FAILED;
            try
            {
                boolean isFileValid = checkFileValid(file);
                if (isFileValid)
                {
                    // The rename runs only for valid files; rename_ret tells Lua whether the file
                    // reached the destination path.
                    if (isSupportRenameDownloadingFile())
                    {
                        boolean renameRet = renameDownloadingFile(file);
                        ret.put("rename_ret", renameRet);
                        if (renameRet)
                        {
                            ret.put("status", statusCode);
                        }
                        else
                        {
                            ret.put("status", 7009006);
                        }
                    }
                    else
                    {
                        ret.put("status", statusCode);
                    }
                }
                else
                {
                    // Only the invalid-file case rewrites statusCode. That value drives batch
                    // routing, the success test for task callbacks, and the final listener state.
                    statusCode = 7009001;
                    ret.put("status", 7009001);

                }
                ret.put("headers", headersToJson(headers));
                ret.put("http_ext_params", httpExParamsToJson(startTime));
                // total_size is the expected full length known to the base handler, not the size
                // checked in checkFileValid.
                ret.put("total_size", fileCompleteLength);
                onAsyncCallResponse(cbid, statusCode, ret);
                sendProgressFinished();
                // Any status other than 7009001 leads to a complete state.
                state = statusCode == 7009001 ? DownloadStateInfo.STATE_DOWNLOAD_FAILED : DownloadStateInfo.STATE_DOWNLOAD_COMPLETE;
            }
            catch (JSONException e)
            {
                return;
            }
            notifyDownloadStateChanged(this, state, ret);
        }

        @Override
        public void onFailure(int statusCode, Map<String, List<String>> headers, File file)
        {
            JSONObject ret = new JSONObject();
            try
            {
                // Most 4xx responses delete the partial file so the next attempt starts fresh;
                // 408, 429 and 499 keep it. Example: 404 deletes the file, 429 keeps it.
                if (statusCode >= 400 && statusCode < 500)
                {
                    if (statusCode != 408
                        && statusCode != 429
                        && statusCode != 499)
                    {
                        // 4xx 错误删掉文件
                        LogUtil.w(TAG, "onFailure, its 4xx error, need remove file:" + statusCode + ", path:" + file.getPath());
                        this.file.delete();
                    }
                }

                ret.put("status", statusCode);
                ret.put("headers", headersToJson(headers));
                ret.put("http_ext_params", httpExParamsToJson(startTime));
                onAsyncCallResponse(cbid, statusCode, ret);
                sendProgressFinished();
            }
            catch (JSONException e)
            {
                return;
            }

            notifyDownloadStateChanged(this, DownloadStateInfo.STATE_DOWNLOAD_FAILED, ret);
        }
    }

    /**
     * Uses the shared client. A missing "name" throws inside the try, which is caught and printed,
     * so cbid gets no response.
     */
    public static void addCert(int cbid, JSONObject params, byte[] body)
    {
        AsyncHttpClient client = getConfigedClient();
        try
        {
            client.addCert(params.getString("name"), body, new EjoyAddCAHandler(cbid));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Sends {"succ", "msg"} to cbid; used here only for a stop request that names no task.
     */
    private static void callbackStopResult(int cbid, boolean succ, String msg)
    {
        try
        {
            LogUtil.d(TAG, "callbackStopResult cbid:" + cbid);
            JSONObject result = new JSONObject();
            result.put("succ", succ);
            result.put("msg", msg);
            LuaCall.onAsyncCallResponse(cbid, result, null);
        }
        catch (JSONException e)
        {
        }
    }

    /**
     * The body argument is ignored; GET always sends null.
     */
    public static void get(int cbid, JSONObject params, byte[] body)
    {
        request(HttpRequestMethod.GET, cbid, params, null);
    }

    private static AsyncHttpClient clientInstance = null;

    /**
     * Creates the shared general client on first use; every later call returns the same instance.
     */
    private static AsyncHttpClient getConfigedClient()
    {
        if (clientInstance == null)
        {
            clientInstance = new AsyncHttpClient();
        }
        return clientInstance;
    }

    private static PriorityAsyncHttpClient downloadClientInstance = null;
    /**
     * The first call fixes the pool name and thread count; later arguments are ignored once the
     * instance exists.
     */
    private static PriorityAsyncHttpClient getPriorityAsyncHttpClient(String poolName, int threadCount)
    {
        if (downloadClientInstance == null)
        {
            downloadClientInstance = new PriorityAsyncHttpClient(poolName, threadCount);
        }
        return downloadClientInstance;
    }

    /**
     * Order matters: SocketTimeoutException is an InterruptedIOException, and SSL, unknown-host
     * and socket errors are all IOExceptions, so the specific checks come before the general ones.
     * Anything else, such as a RuntimeException, gets -1100.
     */
    static int getErrorCode(Throwable e)
    {
        int errorCode = -1100;
        if (e instanceof SSLException)
        {
            errorCode = -1001;
        }
        else if (e instanceof SocketTimeoutException)
        {
            errorCode = -1002;
        }
        else if (e instanceof InterruptedIOException)
        {
            errorCode = -1003;
        }
        else if (e instanceof UnknownHostException)
        {
            errorCode = -1004;
        }
        else if (e instanceof SocketException)
        {
            errorCode = -1005;
        }
        else if (e instanceof IOException)
        {
            errorCode = -1006;
        } else if (e instanceof HttpResponseHandler.CustomHttpException) {
            errorCode = ((HttpResponseHandler.CustomHttpException) e).getCode();
        }
        return errorCode;
    }

    /**
     * Does nothing for an empty or missing url, and cbid gets no response in that case.
     */
    public static void getHeaders(int cbid, JSONObject params, byte[] body)
    {
        AsyncHttpClient client = getConfigedClient();
        final String url = params.optString("url");
        final JSONObject urlRequestParams = params.optJSONObject("params");
        if (!TextUtils.isEmpty(url))
        {
            client.getHeaders(url, urlRequestParams, new GetHeadersHandler()
            {
                @Override
                public void onSuccess(int statusCode, Map<String, List<String>> headers)
                {
                    try
                    {
                        JSONObject ret = new JSONObject();
                        ret.put("status", statusCode);
                        ret.put("url", url);
                        ret.put("headers", headersToJson(headers));
                        LuaCall.onAsyncCallResponse(cbid, ret, null);
                    }
                    catch (Exception ex)
                    {
                    }
                }

                @Override
                public void onFail(Throwable e)
                {
                    try
                    {
                        JSONObject ret = new JSONObject();
                        ret.put("status", getErrorCode(e));
                        ret.put("url", url);
                        LuaCall.onAsyncCallResponse(cbid, ret, null);
                    }
                    catch (Exception ex)
                    {
                    }
                }
            });
        }
    }

    /**
     * Keeps only the first value per header name. An entry whose put throws, such as one with an
     * empty list or a null key, is skipped, and the rest are still copied.
     */
    private static JSONObject headersToJson(Map<String, List<String>> headers)
    {
        JSONObject headersJson = new JSONObject();
        if (headers != null)
        {
            for (Map.Entry<String, List<String>> header : headers.entrySet())
            {
                try
                {
                    headersJson.put(header.getKey(), header.getValue().get(0));
                }
                catch (Exception ex)
                {
                }
            }
        }
        return headersJson;
    }

    /**
     * cost is the time from start until now. Example: start 1000 and now 1350 give cost 350. A
     * startTime of 0 makes cost equal to event_time.
     */
    private static JSONObject httpExParamsToJson(long startTime)
    {
        JSONObject exParams = new JSONObject();
        try
        {
            long eventTime = System.currentTimeMillis();
            exParams.put("cost", eventTime - startTime);
            exParams.put("start_time", startTime);
            exParams.put("event_time", eventTime);
        }
        catch (Exception ex)
        {
        }

        return exParams;
    }

    /**
     * The body is sent only for POST.
     */
    public static void post(int cbid, JSONObject params, byte[] body)
    {
        request(HttpRequestMethod.POST, cbid, params, body);
    }

    /**
     * Forwards to the nested handler's static field, which every file download reads.
     */
    public static void registerDownloadStateChangeListener(DownloadStateChangeListener listener)
    {
        EjoyFileHttpHandler.registerDownloadStateChangeListener(listener);
    }

    /**
     * A HashSet keeps each callback at most once per taskId. Only batch-submitted downloads fire
     * these callbacks.
     */
    public static void registerTaskCompleteListener(String taskId, AsyncCallback callback)
    {
        Set<AsyncCallback> set = sTaskCallbackMap.get(taskId);
        if (set == null)
        {
            set = new HashSet<>();
            sTaskCallbackMap.put(taskId, set);
        }
        set.add(callback);
    }

    /**
     * params must contain a "params" object, because it is dereferenced without a null check. The
     * handler type is chosen first, and then the transport.
     */
    static void request(HttpRequestMethod method, int cbid, JSONObject params, byte[] body)
    {
        AsyncHttpClient client = getConfigedClient();
        final String url = params.optString("url");
        final JSONObject urlRequestParams = params.optJSONObject("params");
        // 0 when absent, which means results go straight to Lua instead of through the batch
        // manager.
        final int batch_submit_cbid = params.optInt(EjoyDownloadBatchSubmitManager.BATCH_SUBMIT_CBID_KEY, 0);
        HttpResponseHandler handler;
        // 如果需要下载到文件
        String taskId = urlRequestParams.optString("taskId");
        String strFilePath = urlRequestParams.optString("file");
        // optString gives "" for a missing key, so a request without "file" keeps its response in
        // memory.
        if ("".equals(strFilePath))
        {
            handler = new EjoyHttpHandler(cbid);
        }
        else
        {
            Pair<File, Boolean> testFileRet = testFile(strFilePath, cbid);
            final File file = testFileRet.first;
            final boolean testResult = testFileRet.second;
            // testFile has already sent its own failure report. The failure is also pushed through
            // a throwaway file handler, so the batch manager and the state listener hear of it,
            // with status -1100 from getErrorCode.
            if (!testResult)
            {
                // 无法创建文件
                EjoyFileHttpHandler tempHandler = new EjoyFileHttpHandler(cbid, batch_submit_cbid, file, 0, 0, "", 0, taskId, "", 0);
                tempHandler.onFailure(new RuntimeException("test file failed"));
                return;
            }
            double limitSpeedKps = urlRequestParams.optDouble("kps_limit", 0.0);
            // Progress is reported at most once per second unless interval_limit says otherwise.
            float progressIntervalS = (float)urlRequestParams.optDouble("interval_limit", 1.0);
            String fileChecksum = urlRequestParams.optString("checksum", "");
            long expectSize = urlRequestParams.optLong("expect_size", 0);
            String renameDestPath = urlRequestParams.optString("dest", "");
            int downloadPriority = urlRequestParams.optInt("priority", 0);
            EjoyFileHttpHandler ejoyFileHttpHandler = new EjoyFileHttpHandler(cbid, batch_submit_cbid,
                    file, limitSpeedKps, progressIntervalS, fileChecksum, expectSize, taskId, renameDestPath, downloadPriority);
            // Only downloads with a taskId are registered, so only those can be stopped or queried
            // by id.
            if (!TextUtils.isEmpty(taskId))
            {
                sTaskHandlerMap.put(taskId, new WeakReference<HttpResponseHandler>(ejoyFileHttpHandler));
            }

            handler = ejoyFileHttpHandler;

        }
        boolean use_url_connection = urlRequestParams.optBoolean("use_url_connection", false);
        // This flag takes precedence, so even file downloads use URLConnection when it is set.
        if (use_url_connection)
        {
            LogUtil.d(TAG, "request with urlconnection, use_url_connection:" + use_url_connection);
            client.request(method, url, urlRequestParams, body, handler);
        }
        // 文件下载使用okhttp
        else if (handler instanceof  EjoyFileHttpHandler)
        {
            EjoyFileHttpHandler ejoyFileHttpHandler = (EjoyFileHttpHandler)handler;
            HttpClient downloadClient = client;
            // The independent pool is shared: its first creation fixes thread_count for every
            // later download.
            if (urlRequestParams.optBoolean("use_independent_pool", false)) {
                downloadClient = getPriorityAsyncHttpClient("sdk_download", urlRequestParams.optInt("thread_count", 0));
            }
            String dnsMode = urlRequestParams.optString("dnsIpMode");
            // Writes the ipv6 default into the caller's params object itself before the download
            // starts.
            if (TextUtils.isEmpty(dnsMode))
            {
                JsonUtil.putString(urlRequestParams, "dnsIpMode", "ipv6");
            }
            downloadClient.downloadWithOkHttp(method, url, urlRequestParams, body, ejoyFileHttpHandler);
        }
        else
        {
            LogUtil.d(TAG, "request with okhttp, use_url_connection:" + use_url_connection);
            client.requestWithOkHttp(method, url, urlRequestParams, body, handler);
        }
    }

    public static void stop(int cbid, JSONObject params, byte[] body)
    {
        stopRequest(cbid, params, body);
    }
    /**
     * taskIdArr takes precedence over taskId. If both are missing, the request fails with a stop
     * result. Otherwise each known handler is marked stopped, queued tasks in the priority pool
     * are cancelled, and running calls with those tags are stopped, with cbid passed along.
     */
    static /*package*/ void stopRequest(int cbid, JSONObject params, byte[] body)
    {
        // 总共几种停止条件：
        // 1. 传入taskId，停止具体某个taskId的任务
        // 2. 传入taskIdArr，停止taskIdArr中的任务列表
        // 3. 传入submit_cbid,停止submit_cbid对应的处理
        String taskId = params.optString("taskId");// 单个taskId
        JSONArray taskArr = params.optJSONArray("taskIdArr");// 多个taskId
        int submitCbid = params.optInt("submit_cbid");// 停止submitCbid对应的处理

        if (taskArr == null || taskArr.length() == 0)
        {
            if (TextUtils.isEmpty(taskId))
            {
                LogUtil.w(TAG, "stopRequest failed, taskId is nil");
                callbackStopResult(cbid, false, "task id is null");
                return;
            }
            else
            {
                taskArr = new JSONArray();
                taskArr.put(taskId);
            }
        }

        int size = taskArr.length();
        LogUtil.d(TAG, "stopRequest taskId arr size:" + size  + ", for cbId:" + cbid + ", submit_cbid:" + submitCbid);
        // Runs before the per-task loop, even when submit_cbid is absent and optInt has returned
        // 0.
        EjoyDownloadBatchSubmitManager.getInstance().on_submit_cancelled(submitCbid);
        for (int i = 0; i < size; i++)
        {
            String temp = taskArr.optString(i);
            if (!TextUtils.isEmpty(temp) && sTaskHandlerMap.containsKey(temp))
            {
                // containsKey was checked, so remove returns an entry; get() can still be null if
                // the handler has already been collected.
                HttpResponseHandler handler = sTaskHandlerMap.remove(temp).get();
                if (handler != null && handler instanceof FileHttpResponseHandler)
                {
                    ((FileHttpResponseHandler) handler).setStopped();
                }
            }
        }

        // Queued tasks exist only in the independent pool, so this step is skipped if that pool
        // was never created.
        if (downloadClientInstance != null)
        {
            downloadClientInstance.cancelQueuedTask(taskArr);
        }

        HttpClient.stopCallWithTaskTags(taskArr, cbid);
    }

    public static void submit_download_list(int cbid, JSONObject params)
    {
        EjoyDownloadBatchSubmitManager.getInstance().submit_download_list(cbid, params);
    }

    /**
     * Returns the file together with whether its parent directory now exists. On failure it also
     * sends status 7011014 to cbid and a received -1 progress event.
     */
    private static Pair<File, Boolean> testFile(String strFilePath, int cbid)
    {
        final File file = new File(strFilePath);
        File dir = file.getParentFile();
        boolean success = true;
        if (!dir.exists())
        {
            success = dir.mkdirs();
        }

        String mkdirExceptionMsg = null;
        // On API 26 and later a failed mkdirs is retried with Files.createDirectories, whose
        // exception details become the reported message.
        if (!success && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            try
            {
                // mkdir failed, try again
                if (Files.createDirectories(dir.toPath()) != null)
                {
                    success = true;
                }
            }
            catch (Throwable th)
            {
                mkdirExceptionMsg = "name >> " + th.getClass().getName()
                    + ", m >> " + th.getMessage()
                    + ", s >> " + th.toString()
                    + ", f >> " + strFilePath
                    + ", d >> " + dir.getPath();
                th.printStackTrace();
            }
        }

        if (!success)
        {
            try
            {
                // 无法创建文件
                JSONObject realRet = new JSONObject();
                realRet.put("status", 7011014);
                // Without exception details the generic message FILE_ERROR is reported.
                if (TextUtils.isEmpty(mkdirExceptionMsg))
                {
                    realRet.put("message", "FILE_ERROR");
                }
                else
                {
                    realRet.put("message", mkdirExceptionMsg);
                }
                LuaCall.onAsyncCallResponse(cbid, realRet, null);
                JSONObject downloadRet = new JSONObject();
                downloadRet.put("file", file.getPath());
                downloadRet.put("received", -1);
                Log.w(TAG, "test failed:" + file.getPath());
                FenveVio.getInstance().onLuaCallback(HTTP_EVENT, cbid, downloadRet, null);
            }
            catch (JSONException e)
            {
            }
        }

        return new Pair<>(file, success);
    }

    /**
     * Each setting is applied independently, and only when its key is present. Null params are
     * logged and ignored.
     */
    public static void updateConfig(JSONObject params)
    {
        if (params == null) {
            LogUtil.w(TAG, "updateConfig failed, config params is null");
            return;
        }
        LogUtil.i(TAG, "updateConfig:" + params);
        if (params.has("read_buffer_size_bytes"))
        {
            // A non-positive buffer size is ignored, so the current size stays.
            int readBufSize = params.optInt("read_buffer_size_bytes", 0);
            if (readBufSize > 0)
            {
                HttpResponseHandler.updateReadBufferSize(readBufSize);
            }
        }

        // Both keys are required; a config with only limit_speed changes nothing.
        if (params.has("limit_speed") && params.has("limit_interval"))
        {
            float kps = (float)params.optDouble("limit_speed", 0.0);
            float interval = (float)params.optDouble("limit_interval", 1);
            HttpLimitSpeed.getInstance().setLimit(kps, interval);
        }

        if (params.has("progress_notify_interval"))
        {
            // Only positive intervals are applied.
            int interval = params.optInt("progress_notify_interval", 0);
            if (interval > 0)
            {
                EjoyFileHttpHandler.updateProgressNotifyInterval(interval);
            }
        }
    }

    /**
     * Removes only the weak handler entry; completion callbacks in sTaskCallbackMap are untouched.
     */
    public static void onTaskFinish(String taskId)
    {
        if (TextUtils.isEmpty(taskId))
        {
            LogUtil.d(TAG, "onTaskFinish skip, taskid is null");
            return;
        }
        LogUtil.d(TAG, "onTaskFinish:" + taskId);
        sTaskHandlerMap.remove(taskId);
    }

    /**
     * Sends {"task_id_priority_map": {taskId: 1}} to the independent pool. Returns false when that
     * pool has never been created.
     */
    public static boolean updateTaskPriority(String taskId)
    {
        if (downloadClientInstance == null)
        {
            LogUtil.w(TAG, "updateTaskPriority failed, instance is nil, taskId:" + taskId);
            return false;
        }
        JSONObject updateMap = new JSONObject();
        JSONObject priorityMap = new JSONObject();
        JsonUtil.pubObject(updateMap, "task_id_priority_map", priorityMap);
        JsonUtil.putInt(priorityMap, taskId, 1);
        downloadClientInstance.updatePriority(updateMap);
        return true;
    }

    /**
     * A task can only be queued in the independent pool, so false is also returned when that pool
     * does not exist.
     */
    public static boolean isDownloadTaskInQueue(String taskId)
    {
        if (downloadClientInstance == null)
        {
            LogUtil.w(TAG, "isDownloadTaskInQueue failed, instance is nil, taskId:" + taskId);
            return false;
        }
        boolean isInQueue = downloadClientInstance.isTaskInQueue(taskId);
        LogUtil.d(TAG, "isTaskInQueue:" + isInQueue + ", taskId:" + taskId);
        return isInQueue;
    }

    /**
     * Removes the entry and calls onStopped directly on the handler if it is still alive; for a
     * file handler this reports a 7011001 cancellation.
     */
    public static void notifyTaskStopped(String taskId)
    {
        if (TextUtils.isEmpty(taskId))
        {
            LogUtil.d(TAG, "notifyTaskResult skip, taskid is null");
            return;
        }

        WeakReference<HttpResponseHandler> handlerRef = sTaskHandlerMap.remove(taskId);
        HttpResponseHandler handler = handlerRef != null ? handlerRef.get() : null;
        if (handler != null)
        {
            handler.onStopped();
        }
    }

    /**
     * Only checks for an entry, so a task whose handler has been collected but not removed still
     * counts as downloading.
     */
    public static boolean isDownloadTaskDownloading(String taskId)
    {
        return sTaskHandlerMap.containsKey(taskId);
    }

    /**
     * The priority update runs later on a high-priority network task, while cbid is answered
     * {"ret": true} at once, even when no independent pool exists.
     */
    public static void update_download_priority(int cbid, JSONObject data)
    {
        if (downloadClientInstance != null)
        {
            LogUtil.d(TAG, "update_download_priority begin:" + cbid);
            TaskPool.postNetworkTaskHigh(new Runnable() {
                @Override
                public void run() {
                    LogUtil.d(TAG, "update_download_priority begin2:" + cbid);
                    downloadClientInstance.updatePriority(data);
                }
            });
        }
        JSONObject result = new JSONObject();
        JsonUtil.pubObject(result, "ret", true);
        LuaCall.onAsyncCallResponse(cbid, result, null);
    }

    /**
     * Event name for progress, header and end-of-progress callbacks.
     */
    public static String HTTP_EVENT = "HTTP_EVENT";

    /**
     * Log tag shared by every class in this document.
     */
    public static String TAG = "EJOY HTTP";
}
