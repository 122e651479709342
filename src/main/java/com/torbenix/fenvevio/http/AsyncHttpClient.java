/*
 * Runs each HttpClient operation asynchronously by wrapping the superclass call in a Runnable and
 * submitting it to a private thread pool, so the caller returns at once and the handlers receive
 * results on pool threads. safeRequest is the only submission point: when execute throws, it
 * uploads an event with the method, URL, message and thread count, then puts the task straight
 * onto the work queue.
 */
package com.torbenix.fenvevio.http;

import com.torbenix.fenvevio.EjoyHttp;
import com.torbenix.fenvevio.utils.JFUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class AsyncHttpClient extends HttpClient {
    private static final String TAG = "AsyncHttpClient";

    private final ExecutorService threadPool;
    private final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>();
    private final FenvevioThreadFactory threadFactory = new FenvevioThreadFactory();

    public AsyncHttpClient() {
        // Core and maximum are both 20 and the queue is unbounded, so extra tasks wait rather than
        // start new threads; allowCoreThreadTimeOut lets all 20 threads exit after 30 idle
        // seconds.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(20, 20, 30, TimeUnit.SECONDS, workQueue, threadFactory);
        executor.allowCoreThreadTimeOut(true);
        threadPool = executor;
    }

    private void safeRequest(Runnable task, String url, String method) {
        try {
            threadPool.execute(task);
        } catch (Throwable e) {
            Map<String, String> params = new HashMap<>();
            params.put("method", method);
            params.put("url", url);
            params.put("exception", e.getMessage());
            params.put("threadNumber", String.valueOf(threadFactory.getThreadNumber()));
            JFUtil.uploadEvent(TAG, params);
            e.printStackTrace();
            // Adding to the queue bypasses execute, so the task runs only when a live worker takes
            // it from the queue.
            workQueue.add(task);
        }
    }

    @Override
    public void addCert(final String cerFileName, final byte[] pass, final AddCAHandler handler) {
        // No URL applies to adding a certificate, so a failure event records a null url.
        safeRequest(new Runnable() {
            @Override
            public void run() {
                // The qualified super call runs the base implementation; a plain call would hit
                // this override and submit the task again.
                AsyncHttpClient.super.addCert(cerFileName, pass, handler);
            }
        }, null, "addCert");
    }

    @Override
    public void downloadWithOkHttp (final HttpRequestMethod method, final String url, final JSONObject headers, final byte[] header_cbs,
                                    final EjoyHttp.EjoyFileHttpHandler handler) {
        safeRequest(new Runnable() {
            @Override
            public void run() {
                AsyncHttpClient.super.downloadWithOkHttp(method, url, headers, header_cbs, handler);
            }
        }, url, "downloadWithOkHttp");
    }

    @Override
    public void getHeaders(final String url, final JSONObject headers, final GetHeadersHandler handler) {
        safeRequest(new Runnable() {
            @Override
            public void run() {
                AsyncHttpClient.super.getHeaders(url, headers, handler);
            }
        }, url, "getHeaders");
    }

    @Override
    public void request(final HttpRequestMethod method, final String url, final JSONObject headers, final byte[] header_cbs,
                        final HttpResponseHandler handler) {
        safeRequest(new Runnable() {
            @Override
            public void run() {
                AsyncHttpClient.super.request(method, url, headers, header_cbs, handler);
            }
        }, url, "request");
    }

    @Override
    public void requestWithOkHttp(final HttpRequestMethod method, final String url, final JSONObject headers, final byte[] header_cbs,
                                  final HttpResponseHandler handler) {
        safeRequest(new Runnable() {
            @Override
            public void run() {
                AsyncHttpClient.super.requestWithOkHttp(method, url, headers, header_cbs, handler);
            }
        }, url, "requestWithOkHttp");
    }
}
