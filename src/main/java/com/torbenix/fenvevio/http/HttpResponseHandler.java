/*
 * Reads a whole HTTP response body into memory and reports the outcome through the abstract
 * onSuccess and onFailure callbacks. It accepts either an OkHttp Response or an HttpURLConnection.
 * A 2xx status leads to onSuccess, any other status leads to onFailure with status, headers and
 * body, and an IOException leads to onFailure with the exception. Each chunk read calls
 * onProgressChanged, and setStopped marks the transfer as cancelled.
 */
package com.torbenix.fenvevio.http;

import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

public abstract class HttpResponseHandler {
    private static final String TAG = "HttpResponseHandler";
    protected boolean stopped = false;
    public static int BUFFER_SIZE = 8 * 1024; // 8k
    private static int mReadBufferSize = 0;
    protected String taskId;

    /**
     * Returns the size given to updateReadBufferSize when positive, else BUFFER_SIZE (8192).
     * HttpLimitSpeed uses this as its block size, while readFrom sizes its buffer from
     * BUFFER_SIZE.
     */
    public static int getReadBufferSize() {
        return mReadBufferSize > 0 ? mReadBufferSize : BUFFER_SIZE;
    }

    public static void updateReadBufferSize(int nNewSize) {
        mReadBufferSize = nNewSize;
    }

    /**
     * A missing or non-numeric Content-Length header makes Long.parseLong throw, which leaves 0,
     * so the body's own length is tried. The result stays 0 or negative when neither source knows
     * the size.
     */
    protected long getContentLengthFromResponse(Response response) {
        ResponseBody body = response.body();
        long contentLen = 0;
        String notices = "";
        try {
            //try get length from header first
            String contentLengthStr = response.header("Content-Length");
            contentLen = Long.parseLong(contentLengthStr);
        } catch (Exception ex) {
            notices = "from header failed: " + ex.getMessage();
        }

        if (contentLen <= 0) {
            //try get length from ResponseBody
            contentLen = body.contentLength();
            if (contentLen <= 0) {
                notices += ", from body failed";
            }
        }
        return contentLen;
    }

    public abstract void onFailure(int status, Map<String, List<String>> headers, byte[] responseBody);

    public abstract void onFailure(Throwable e);

    public abstract void onStopped();

    public abstract void onSuccess(int status, Map<String, List<String>> headers, byte[] responseBody);

    public void onStart(HttpURLConnection conn) {
    }

    public void onFinish(HttpURLConnection conn) {
    }

    public void onProgressChanged(long currentReadBytes, long fileSize, Map<String, List<String>> headers) {
    }

    protected void processResponse(Response response) {
        ResponseBody body = null;
        try {
            body = response.body();
            int status = response.code();
            Map<String, List<String>> headers = response.headers().toMultimap();

            // If a stop was requested while reading, a 2xx response becomes onFailure with code
            // 7011001, and the bytes already read are still passed along.
            if (status >= 200 && status < 300) {
                byte[] bytes = readFromResponse(response);
                if (this.stopped) {
                    this.onFailure(7011001,
                            headers, bytes);
                } else {
                    this.onSuccess(status, headers, bytes);
                }
            } else {
                byte[] bytes = readFromResponse(response);
                this.onFailure(status, headers, bytes);
            }
        } catch (IOException e) {
            // a cancelled download reports a cancel error instead of the IO error
            this.onFailure(this.stopped ? new CustomHttpException(7011001, "cancelled") : e);
        } finally {
            if (body != null)
                body.close();
        }
    }

    /**
     * This path does not check the stopped flag, and a null error stream yields an empty body
     * through readFrom.
     */
    protected void processResponse(HttpURLConnection conn) {
        try {
            int status = conn.getResponseCode();
            long contentLen = conn.getContentLength();
            Map<String, List<String>> headers = conn.getHeaderFields();
            if (status >= HttpURLConnection.HTTP_OK && status < HttpURLConnection.HTTP_MULT_CHOICE) {
                byte[] bs = this.readFrom(conn.getInputStream(), contentLen, headers);
                this.onSuccess(status, headers, bs);
            } else {
                byte[] bs = this.readFrom(conn.getErrorStream(), contentLen, headers);
                this.onFailure(status, headers, bs);
            }
        } catch (IOException ex) {
            this.onFailure(ex);
        }
    }

    /**
     * onProgressChanged gets the size of each single read, not a running total, so a handler must
     * add these up itself; contentLen is forwarded unchanged.
     */
    protected byte[] readFrom(InputStream inputStream, long contentLen, Map<String, List<String>> extraRsp) throws IOException {
        if (inputStream == null) {
            return new byte[0];
        }
        ByteArrayOutputStream bytestream = new ByteArrayOutputStream();

        int bufSize = BUFFER_SIZE;
        byte[] buffer = new byte[bufSize];
        int ret_read;
        while ((ret_read = inputStream.read(buffer, 0, buffer.length)) != -1) {
            bytestream.write(buffer, 0, ret_read);
            // notify the progress of download
            onProgressChanged(ret_read, contentLen, extraRsp);
        }
        bytestream.flush();
        bytestream.close();
        return bytestream.toByteArray();
    }

    protected byte[] readFromResponse(Response response) throws IOException {
        long contentLen = getContentLengthFromResponse(response);
        ResponseBody body = response.body();
        InputStream inputStream = body.byteStream();
        Map<String, List<String>> headers = response.headers().toMultimap();
        return readFrom(inputStream, contentLen, headers);
    }

    /**
     * Only sets the flag and does not interrupt a read; the OkHttp path checks it after reading or
     * on an IOException.
     */
    public void setStopped() {
        this.stopped = true;
    }

    public boolean isStopped() {
        return this.stopped;
    }

    /**
     * getMessage returns the message given here, since nothing is passed to the RuntimeException
     * constructor.
     */
    public static class CustomHttpException extends RuntimeException {
        private int errCode;
        private String errMsg;

        public CustomHttpException(int code, String msg) {
            this.errCode = code;
            this.errMsg = msg;
        }

        public int getCode() {
            return this.errCode;
        }

        @Override
        public String getMessage() {
            return this.errMsg;
        }
    }
}
