/*
 * Turns batches of JSON log records into newline-separated event JSON, gzips the text and sends it
 * through SslClients, reporting the outcome to the caller's listener and to the RequestStatistics
 * counters. The single-string upload wraps its value in a list and delegates to the collection
 * upload. That method parses each record into a string map, pulls out its event name and builds a
 * LogEvent from the rest. compressAndUpload then hands the bytes to SslClients with a callback
 * that maps the transport result onto the listener.
 */
package cn.melbenex.sdk.log;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.melbenex.library.util.GZIP;
import cn.melbenex.sdk.deviceinfo.RequestStatistics;
import cn.melbenex.sdk.event.LogEvent;
import cn.melbenex.sdk.remote.SslClients;
import cn.melbenex.sdk.task.Task;
import cn.melbenex.sdk.utils.JsonUtils;

import com.fenvevio.aclog.aclog.IAcLogReport;
import com.fenvevio.aclog.aclog.IAcLogReportListener;
import com.fenvevio.aclog.log.NGLog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

/**
 * 作用：上报日志到后台服务器；
 */
public class AcLogReporter implements IAcLogReport {
    private static final NGLog LOG = NGLog.createNGLog(AcLogReporter.class.getName());

    private Context context;

    private static final String TAG = "xdata#AcLogReport";

    public AcLogReporter(Context context) {
        this.context = context;
    }

    @Override
    public void upload(String value, IAcLogReportListener listener) {
        // Blank input or a null listener returns after logging, with no request counted and no
        // callback.
        if (TextUtils.isEmpty(value)) {
            LOG.e(TAG + "data is null!!!");
            return;
        }

        if (listener == null) {
            LOG.e(TAG + "IAcLogReportListener is null!!!");
            return;
        }

        try {
            ArrayList<String> items = new ArrayList<String>();
            items.add(value);
            this.upload(items, listener);
        } catch (Exception e) {
            LOG.w(e);
            RequestStatistics.getInstance().addRequestFailure();
            listener.onUploadFailed(e);
        }
    }

    @Override
    public void upload(Collection<String> collection, final IAcLogReportListener listener) {
        if (collection == null || collection.isEmpty()) {
            LOG.e(TAG + "collection is empty!");
            return;
        }

        if (listener == null) {
            LOG.e(TAG + "IAcLogReportListener is null!");
            return;
        }

        try {
            // One request is counted per batch, before any record is parsed.
            RequestStatistics.getInstance().addRequest();
            StringBuilder builder = new StringBuilder();
            int eventCount = 0;
            for (String json : collection) {
                if (TextUtils.isEmpty(json)) {
                    continue;
                }

                // Malformed JSON makes Gson throw, which leaves the loop and reports the whole
                // batch as failed.
                Map<String, String> map = new Gson().fromJson(json, new TypeToken<Map<String, String>>() {
                }.getType());
                if (map == null || map.isEmpty()) {
                    continue;
                }

                if (LOG.isDebug()) {
                    LOG.d(json);
                }

                // remove takes the event name out of the map, so the map passed to LogEvent.create
                // holds only the other fields. Records without an event name are skipped and not
                // counted.
                final String eventName = map.remove("event");
                if (TextUtils.isEmpty(eventName)) {
                    continue;
                }

                ++eventCount;
                LogEvent event = LogEvent.create(eventName, map);
                builder.append(JsonUtils.getGson().toJson(event).toString()).append("\n");
            }

            // Every appended event ends with a newline; dropping the last one turns two events A
            // and B into "A\nB" instead of "A\nB\n".
            if (builder.length() > 1) {
                builder.setLength(builder.length() - 1);
            }
            String status = builder.toString();
            // When every record was skipped, nothing is sent and the call counts as a success.
            if (TextUtils.isEmpty(status)) {
                listener.onUploadSuccess();
                RequestStatistics.getInstance().addRequestSuccess();
                return;
            }

            if (LOG.isDebug()) {
                LOG.d(status);
            }

            final int finalEventCount = eventCount;

            compressAndUpload(status, finalEventCount, listener);
        } catch (Exception e) {
            LOG.w(e);
            RequestStatistics.getInstance().addRequestFailure();
            listener.onUploadFailed(e);
        }
    }

    private void compressAndUpload(String value, int finalEventCount, final IAcLogReportListener listener) {
        // compressToByte returns null for empty text or on an IOException, and the null check here
        // catches both cases.
        byte[] buf = GZIP.compressToByte(value);
        if (buf == null || buf.length < 1) {

            LOG.e(TAG + "上传压缩时出错, buf size:" + (buf == null ? 0 : buf.length));
            return;
        }
        Task.EmptyListener uploadListener = new Task.EmptyListener() {
            @Override
            public void onFailure(Object data) {
                Log.d(TAG, "UploadResponse onFailed, " + data);
                RequestStatistics.getInstance().addRequestFailure();
                if (null != listener) listener.onUploadFailed(new RuntimeException("upload err: " + data));
            }

            @Override
            public void onSuccess(Object data) {
                Log.d(TAG, "UploadResponse onSuccess");
                RequestStatistics.getInstance().addRequestSuccess();
                if (null != listener) listener.onUploadSuccess();
            }
        };
        SslClients.uploadLog(buf, uploadListener);
    }
}
