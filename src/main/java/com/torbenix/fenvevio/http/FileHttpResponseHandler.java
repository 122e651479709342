/*
 * Streams an HTTP response body into a target file under the shared HttpLimitSpeed throttle,
 * either from scratch or by resuming at the offset that a 206 Content-Range gives. The total size
 * in fileCompleteLength should be set first through onHeadRequestResponseReceived, because the 206
 * path parses and checks the range against it. When the size is still unknown, it is taken from
 * Content-Length, from the read limit or from the bytes actually read. Both read loops ask the
 * limiter before each read, report the bytes afterwards and pause as told. Subclasses receive
 * results as the file itself, since the byte[] callbacks ignore their data.
 */
package com.torbenix.fenvevio.http;

import android.text.TextUtils;
import android.util.Pair;

import com.torbenix.fenvevio.utils.LogUtil;
import okhttp3.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.List;
import java.util.Map;

public abstract class FileHttpResponseHandler extends HttpResponseHandler {
    private static final String TAG = "FileHttpResponseHandler";
    protected File file;
    /**
     * Total size of the download in bytes, where zero or below means unknown; the resume path also
     * uses it as the total for progress.
     */
    protected long fileCompleteLength;
    protected double kps_limit;
    protected float interval_limit;
    //控制进度通知时间间隔
    protected ProgressController progressController;

    /**
     * Sent with every checkSleep and receiveBytes call to the shared limiter.
     */
    protected int priority;

    /**
     * Values from a HEAD request (size, validators and raw headers), handed to
     * onHeadRequestResponseReceived.
     */
    public static class HeadRequestResult {
        public long completeSize;
        public String eTag;
        public String lastModified;
        public String ifRangeField;
        public Map<String, List<String>> headersMap;

        public HeadRequestResult() {
            // -1 marks the size as unknown until a HEAD response supplies one.
            completeSize = -1;
        }

        public boolean isCompleteSizeValid() {
            // A zero size counts as invalid, as well as the -1 default.
            return completeSize > 0;
        }

        public String setIfRangeField(String eTag, String lastModified) {
            // Prefers the ETag and falls back to Last-Modified when the ETag is null or empty,
            // then returns whichever value was stored.
            ifRangeField = eTag;
            if (TextUtils.isEmpty(ifRangeField)) {
                ifRangeField = lastModified;
            }

            return ifRangeField;
        }
    }

    /**
     * 
     * @param file target file
     * @param kps_limit speed limit passed to HttpLimitSpeed
     * @param interval_limit interval limit passed to HttpLimitSpeed
     * @param url task id of this download
     * @param priority priority used by the speed limiter
     */
    public FileHttpResponseHandler(File file, double kps_limit, float interval_limit, String url, int priority) {
        this.file = file;
        // The limit is set on the HttpLimitSpeed singleton, so every handler that uses it shares
        // the limit.
        HttpLimitSpeed.getInstance().setLimit(kps_limit,interval_limit);
        taskId = url;
        progressController = new ProgressController();
        this.priority = priority;
    }

    public void onHeadRequestResponseReceived(final HeadRequestResult result) {
        LogUtil.d(TAG, "setFileCompleteLength:" + result.completeSize);
        // Must happen before readFromResponse, since the 206 branch parses and validates the range
        // against this size.
        fileCompleteLength = result.completeSize;
        onFileReceivedHeader(result.headersMap);
    }

    /**
     * check range validity
     * @param file existing file
     * @param range content range header get from response
     */
    private boolean checkResponseRangeValid(File file, Pair<Long, Long> range) {
        // The resume point is the local file length, or 0 when the file is absent. The server
        // range must start at or before it and reach the last byte: with 1000 local bytes and a
        // size of 5000, (1000, 4999) passes, while (1200, 4999) would leave a gap and fails.
        long realStart = file.exists() ? file.length() : 0;
        long realEnd = fileCompleteLength - 1;
        boolean valid = (realStart >= range.first &&
                realEnd <= range.second);

        LogUtil.d(TAG, "checkResponseRangeValid first:" +
                realStart + ", " + range.first +
                ", second:" + realEnd + ", " + range.second);
        return valid;
    }

    /**
     *  parse http response header : Content-Range field
     * @param contentRange 'content-range' Field of the http response
     * @param fileFullSize to calculate end byte,
     *                     if the response did not contains end byte's content
     * @return null if not find pairs
     */
    public static Pair<Long, Long> parseContentRange(String contentRange, long fileFullSize) {
        // The do/while(false) block lets every error break to the single warning log and null
        // return below.
        String errString = null;

        do {
            if (TextUtils.isEmpty(contentRange)) {
                errString = "parseContentRange content-range is empty return null";
                break;
            }

            final String bytes = "bytes ";
            // startsWith is case-sensitive, so only the exact lowercase "bytes " prefix with one
            // space is accepted.
            if (!contentRange.startsWith(bytes)) {
                errString = "parseContentRange failed, not start with bytes:" + contentRange;
                break;
            }

            int offset = bytes.length();
            int dashIndex = contentRange.indexOf('-', offset);
            // indexOf starts after the prefix, so the only failing value here is -1, meaning no
            // dash.
            if (dashIndex <= 0) {
                errString = "parseContentRange failed, not found - character:" + contentRange;
                break;
            }

            String s = contentRange.substring(offset, dashIndex);
            long first = -1;
            // An empty start position leaves first at -1.
            if (!TextUtils.isEmpty(s)) {
                String sub = s.trim();
                try {
                    first = Long.parseLong(sub);
                } catch (NumberFormatException e) {
                    errString = "parseContentRange failed, first:" + sub;
                    break;
                }
            }

            int slashIndex = contentRange.indexOf('/', dashIndex);
            // The total after the slash is ignored and fileFullSize is used instead; without a
            // slash, control falls through to the failure log.
            if (slashIndex > 0) {
                s = contentRange.substring(dashIndex + 1, slashIndex);
                long second = -1;
                if (!TextUtils.isEmpty(s)) {
                    s = s.trim();
                    try {
                        second = Long.parseLong(s);
                    } catch (NumberFormatException e) {
                        errString = "parseContentRange failed, Invalid last-byte-pos:" + s;
                        break;
                    }
                }

                // Returns null without logging when both positions are missing.
                if (first == -1 && second == -1) {
                    return null;
                }

                if (first == -1) {
                    first = fileFullSize - second;
                } else if (second == -1) {
                    second = fileFullSize - 1;
                }

                // Clamps the end to the last byte of fileFullSize, so "bytes 500-2000/3000" with
                // fileFullSize 1000 yields (500, 999).
                long end = fileFullSize - 1;
                if (second > end) {
                    second = end;
                }

                return new Pair<Long, Long>(first, second);
            }

            errString = "parseContentRange failed, no dash:" + contentRange;
        } while (false);

        LogUtil.w(TAG, errString);
        return null;
    }

    public abstract void onSuccess(int statusCode, Map<String, List<String>> headers, File file);

    public abstract void onFailure(int statusCode, Map<String, List<String>> headers, File file);

    /**
     * Called from onHeadRequestResponseReceived, from readFromResponse for non-206 replies and
     * from readFrom; headers are null when a HEAD result never had headersMap set.
     */
    public abstract void onFileReceivedHeader(final Map<String, List<String>> headers);

    @Override
    public void onSuccess(int statusCode, Map<String, List<String>> headers, byte[] data) {
        // The data argument is ignored because the body was written to the file.
        onSuccess(statusCode, headers, file);
    }

    @Override
    public void onFailure(int statusCode, Map<String, List<String>> headers, byte[] data) {
        onFailure(statusCode, headers, file);
    }

    @Override
    public abstract void onFailure(Throwable error);

    @Override
    protected byte[] readFrom(InputStream in, long max, Map<String, List<String>> respHeaders) throws IOException {
        // A null stream returns before the file is touched.
        if (in == null) {
            return null;
        }

        // Uses the read limit as the total size only when no HEAD or Content-Length size was set.
        if (fileCompleteLength <= 0 && max > 0) {
            fileCompleteLength = max;
        }

        onFileReceivedHeader(respHeaders);

        // This path always writes from byte 0, so any earlier partial file is discarded.
        if (file.exists()) {
            // delete broken file
            file.delete();
        }

        file.createNewFile();
        FileOutputStream os = new FileOutputStream(file);

        byte[] buffer = new byte[getReadBufferSize()];
        long readbytes = 0;
        int len;

        do  {
            // Cancellation takes effect between chunks, and the partial file is still flushed and
            // closed below.
            if (stopped) {
                LogUtil.d(TAG, "cancelled in read buffer state");
                break;
            }

            // Asks the limiter before reading; a nonzero answer skips the read, sets len to 0 and
            // sleeps, so the loop retries rather than ending.
            long sleep = HttpLimitSpeed.getInstance().checkSleep(priority, true);

            if (sleep == 0l) {
                len = in.read(buffer, 0, buffer.length);
                if (len != -1) {
                    os.write(buffer, 0, len);

                    readbytes += len;
                    onProgressChanged(readbytes, max, respHeaders);

                    // The chunk is counted and the limiter asked again, so going over the limit
                    // costs a pause at once; progress is reported before that pause so the
                    // listener stays current.
                    HttpLimitSpeed.getInstance().receiveBytes(priority, len);
                    sleep = HttpLimitSpeed.getInstance().checkSleep(priority, false);

                    if (sleep > 0) {
                        onProgressChanged(readbytes, max, respHeaders);
                        sleep(sleep);
                    }
                }
            } else {
                len = 0;
                onProgressChanged(readbytes, max, respHeaders);
                sleep(sleep);
            }
        } while (len != -1);

        // fix empty case
        if (fileCompleteLength <= 0) {
            // With no size known from any source, the bytes written become the total.
            fileCompleteLength = readbytes;
        }

        os.flush();
        os.close();

        // Always returns null, because the result is the file on disk.
        return null;
    }

    @Override
    protected byte[] readFromResponse(Response response) throws IOException {
        // A 206 reply resumes into the existing file, and any other reply is written from scratch
        // through the superclass.
        if (response.code() == 206 /* partial content */) {
            Pair<Long, Long> p = parseContentRange(response.header("Content-Range"), fileCompleteLength);
            // A missing, unparsable or mismatched range cannot be joined to the local file, so the
            // file is deleted and failure is reported with a fixed code.
            if (p != null && checkResponseRangeValid(file, p)) {
                LogUtil.d(TAG, "readFromResponse begin read from range:" + taskId);
                return readFromResponseRange(response, p);
            }

            // delete broken file
            LogUtil.w(TAG, "not valid, return false, and delete file:" + file.getPath());
            file.delete();
            onFailure(7011013, response.headers().toMultimap(), file);
            return null;
        }

        if (fileCompleteLength <= 0) {
            // Falls back to Content-Length when no HEAD size was given.
            fileCompleteLength = getContentLengthFromResponse(response);
        }

        onFileReceivedHeader(response.headers().toMultimap());
        return super.readFromResponse(response);
    }

    protected byte[] readFromResponseRange(Response response, Pair<Long, Long> p) throws IOException{
        InputStream in = response.body().byteStream();

        // "rwd" mode writes each content update synchronously to the storage device.
        RandomAccessFile rooAccessor = new RandomAccessFile(file, "rwd");

        // Writing starts at the server's first byte, which may lie before the local length, and
        // the received bytes overwrite that overlap.
        rooAccessor.seek(p.first);

        int bufferSize = getReadBufferSize();
        LogUtil.w(TAG, "current read buffer size:"
                + bufferSize);
        byte[] buffer = new byte[bufferSize];
        int len;
        // Counting from the range start makes progress and the final length absolute positions in
        // the whole file.
        long readbytes = p.first;

        do  {
            if (stopped) {
                LogUtil.d(TAG, "cancelled in read buffer state");
                break;
            }

            long sleep = HttpLimitSpeed.getInstance().checkSleep(priority, true);

            if (sleep == 0l) {
                len = in.read(buffer, 0, buffer.length);
                if (len != -1) {
                    rooAccessor.write(buffer, 0, len);

                    readbytes += len;
                    onProgressChanged(readbytes, fileCompleteLength, response.headers().toMultimap());

                    HttpLimitSpeed.getInstance().receiveBytes(priority, len);
                    sleep = HttpLimitSpeed.getInstance().checkSleep(priority, false);

                    if (sleep > 0) {
                        onProgressChanged(readbytes, fileCompleteLength, response.headers().toMultimap());
                        sleep(sleep);
                    }
                }
            } else {
                len = 0;
                onProgressChanged(readbytes, fileCompleteLength, response.headers().toMultimap());
                sleep(sleep);
            }
        } while (len != -1);

        // fix empty case
        if (fileCompleteLength <= 0) {
            fileCompleteLength = readbytes;
        }

        rooAccessor.close();
        return null;
    }

    private void sleep(long sleep) {
        try {
            // An interrupt only cuts the pause short and is swallowed, so the read loops carry on.
            Thread.sleep(sleep);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Throttles progress notifications by wall-clock time: the interval is static and shared by
     * all handlers, while each instance keeps its own last notify time.
     */
    public static class ProgressController {
        private static int mProgressNotifyInterval = -1;
        private long lastProgressNotifyTime = -1L;

        public static int getProgressNotifyInterval() {
            return mProgressNotifyInterval;
        }

        public static void updateProgressNotifyInterval(int progressNotifyInterval) {
            LogUtil.d(TAG, "update progress notify interval >> " + progressNotifyInterval);
            mProgressNotifyInterval = progressNotifyInterval;
        }

        public boolean checkIfProgress() {
            // The default -1, or any negative interval, disables throttling.
            if (mProgressNotifyInterval < 0) {
                return true;
            }

            long currentMS = System.currentTimeMillis();
            // The comparison is strict: with an interval of 500 and a last notify at 1000 ms, a
            // check at 1500 returns false, and one at 1501 returns true and records 1501. The
            // initial -1 lets the first check pass.
            if (currentMS - lastProgressNotifyTime > mProgressNotifyInterval) {
                lastProgressNotifyTime = currentMS;
                return true;
            }

            return false;
        }
    }

    /**
     * Changes the interval for every handler at once.
     */
    public static void updateProgressNotifyInterval(int interval) {
        ProgressController.updateProgressNotifyInterval(interval);
    }
}
