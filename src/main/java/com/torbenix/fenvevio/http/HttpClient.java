/*
 * Runs synchronous HTTP(S) requests for callers that pass their settings as a JSONObject
 * (timeouts, redirects, DNS mode, Content-Type, a nested "headers" map), either through
 * HttpURLConnection (request, getHeaders) or through OkHttp (requestWithOkHttp,
 * downloadWithOkHttp, requestHead), and reports results through handler callbacks. addCert parses
 * one CA certificate per host into a static map. createCACertContext wraps that map in a single
 * cached TLS context whose trust manager tries every registered CA before falling back to the
 * platform's default trust. That context feeds both the socket factory set by the constructor and
 * the lazily built shared HTTPS OkHttp client. Each OkHttp request derives a per-call client from
 * a shared one and may carry a task tag, which stopCallWithTaskTags uses to cancel queued or
 * running calls.
 */
package com.torbenix.fenvevio.http;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;

import com.torbenix.fenvevio.EjoyHttp;
import com.torbenix.fenvevio.LuaCall;
import com.torbenix.fenvevio.utils.LogUtil;
import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All fields are static, so every instance shares the registered CAs, the TLS context, the socket
 * factory and the two OkHttp clients.
 */
public abstract class HttpClient {

    /**
     * Sent as User-Agent whenever the caller's header map has no "User-Agent" key.
     */
    public static final String DEFAULT_USER_AGENT = "FenveVio-http-client";
    /**
     * Cached after its first successful build; while it is null, createCACertContext tries again
     * on each call.
     */
    private static SSLContext sslContext;
    /** The trust manager of sslContext, which OkHttp 4 needs beside its socket factory. */
    private static X509TrustManager caTrustManager;
    private static final String tag = "fenvevioHttp";

    /**
     * Milliseconds, used when the settings lack "connectionTimeout"; the OkHttp request path also
     * uses it for zero or negative values.
     */
    public static int DEFAULT_CONNECTION_TIMEOUT = 10000;
    /**
     * Passed to DnsSelector.byName when the settings lack "dnsIpMode".
     */
    public static String DEFAULT_DNS_IP_MODE = "system";
    public static boolean DEFAULT_FOLLOW_REDIRECT_ENABLED = true;
    /**
     * Milliseconds, used when the settings lack "dataRetrievalTimeout"; the OkHttp request path
     * also uses it for zero or negative values.
     */
    public static int DEFAULT_READ_TIMEOUT = 20000;

    private static final String TAG = HttpClient.class.getSimpleName();

    /**
     * Maps a host to a trust manager that trusts only the CA given for it; null until the first
     * addCert. The host key only blocks duplicates: server checks try every entry whatever the
     * host, and they read the map live, so a CA added after the context was built still counts.
     */
    private static Map<String, X509TrustManager> trustManagers;
    /**
     * Shared HTTPS client, built only once a CA context exists; while it is null, HTTPS URLs fall
     * back to sHttpClient.
     */
    private static OkHttpClient sHttpsClient;
    /**
     * Shared client for plain HTTP and for HTTPS without registered CAs; the DNS mode given on its
     * first build stays with it, though per-request clients set their own.
     */
    private static OkHttpClient sHttpClient;

    /**
     * Used by request() for HTTPS connections; stays null while no CA is registered, which leaves
     * HttpURLConnection's default factory in place.
     */
    private static SSLSocketFactory factory;



    /**
     * Refreshes the shared factory from the combined CA context. On SDK 19 or lower (for example
     * KitKat itself, 19) the factory is wrapped in TLSKitKatSocketFactory; on 21 it is used as is.
     * With no CA registered, the field is left as it was.
     */
    public HttpClient() {
        SSLContext sslContext = createCACertContext();

        if (sslContext != null) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                factory = sslContext.getSocketFactory();
            } else {
                factory = new TLSKitKatSocketFactory(sslContext.getSocketFactory());
            }
        }
    }

        /**
         * Copies the caller's header map onto an OkHttp request. "Content-Type" is skipped because
         * the body's media type comes from the top-level settings. header() replaces any earlier
         * value of the same name, and non-string values are sent as their string form.
         */
        private void addHeaders(Request.Builder connection, JSONObject headers) {
            boolean userAgentAdded = false;
            if (headers != null) {
                Iterator<String> it = headers.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    String value = headers.optString(key);
                    if (value != null && !"Content-Type".equals(key)) {
                        connection.header(key, value);
                    }
                    // Any caller-supplied User-Agent, whatever its value, suppresses the default
                    // one.
                    if ("User-Agent".equals(key)) {
                        userAgentAdded = true;
                    }
                }
            }
            if (!userAgentAdded) {
                connection.header("User-Agent", DEFAULT_USER_AGENT);
            }
        }

        /**
         * Follows the same rules as the OkHttp overload. The skipped Content-Type is set later by
         * request() from the top-level settings, and only for POST and PUT.
         */
        private void addHeaders(URLConnection connection, JSONObject headers) {
            boolean userAgentAdded = false;
            if (headers != null) {
                Iterator<String> it = headers.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    String value = headers.optString(key);
                    if (value != null && !"Content-Type".equals(key)) {
                        connection.setRequestProperty(key, value);
                    }
                    if ("User-Agent".equals(key)) {
                        userAgentAdded = true;
                    }
                }
            }
            if (!userAgentAdded) {
                connection.setRequestProperty("User-Agent", DEFAULT_USER_AGENT);
            }
        }

        /**
         * Here `headers` is the settings object, not the header map itself; it must be non-null.
         * Callbacks run in the order onStart, processResponse, onFinish. Any Throwable goes to
         * onFailure instead, and the connection is disconnected in every outcome.
         */
        public void request(HttpRequestMethod method, String url, JSONObject headers, byte[] body, HttpResponseHandler responseHandler) {
            HttpURLConnection connection = null;
            try {
                URL requestUrl = new URL(url);
                // HTTPS connections get the CA-aware factory only when one exists; otherwise the
                // platform's default trust applies.
                if (URLUtil.isHttpsUrl(url)) {
                    HttpsURLConnection httpsConnection = (HttpsURLConnection) requestUrl.openConnection();
                    if (factory != null) {
                        httpsConnection.setSSLSocketFactory(factory);
                    }
                    connection = httpsConnection;
                } else {
                    connection = (HttpURLConnection) requestUrl.openConnection();
                }
                // Timeouts are taken as given here, in milliseconds, without the zero or negative
                // fallback of the OkHttp path.
                connection.setConnectTimeout(headers.optInt("connectionTimeout", DEFAULT_CONNECTION_TIMEOUT));
                connection.setReadTimeout(headers.optInt("dataRetrievalTimeout", DEFAULT_READ_TIMEOUT));
                connection.setUseCaches(false);
                connection.setInstanceFollowRedirects(headers.optBoolean("followRedirects", DEFAULT_FOLLOW_REDIRECT_ENABLED));
                connection.setRequestMethod(method.toString());
                connection.setDoInput(true);
                addHeaders(connection, headers.optJSONObject("headers"));
                // The handler sees the connection after its request properties are set and before
                // any body is written.
                responseHandler.onStart(connection);
                // Only POST and PUT send a body, so body must be non-null for them. Fixed-length
                // streaming sends exactly body.length bytes without buffering the whole request; a
                // 512-byte body, for example, is sent with Content-Length 512.
                if (method == HttpRequestMethod.POST || method == HttpRequestMethod.PUT) {
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", headers.optString("Content-Type"));
                    connection.setRequestProperty("Content-Length", Long.toString(body.length));
                    connection.setFixedLengthStreamingMode(body.length);
                    connection.getOutputStream().write(body);
                }
                responseHandler.processResponse(connection);
                responseHandler.onFinish(connection);
                // The response has already been handed to the handler, so a failure while closing
                // the stream is ignored.
                try {
                    connection.getInputStream().close();
                } catch (Exception ignored) {
                }
            } catch (Throwable e) {
                responseHandler.onFailure(e);
                e.printStackTrace();
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        /**
         * Issues a HEAD request and reports the status code and header fields. No custom socket
         * factory and no caller headers are applied here. Any exception, including a failed
         * connect, goes to onFail.
         */
        public void getHeaders(String url, JSONObject headers, GetHeadersHandler getHeadersHandler) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("HEAD");
                connection.setConnectTimeout(headers.optInt("connectionTimeout", DEFAULT_CONNECTION_TIMEOUT));
                connection.setReadTimeout(headers.optInt("dataRetrievalTimeout", DEFAULT_READ_TIMEOUT));
                connection.setUseCaches(false);
                connection.setInstanceFollowRedirects(headers.optBoolean("followRedirects", DEFAULT_FOLLOW_REDIRECT_ENABLED));
                getHeadersHandler.onSuccess(connection.getResponseCode(), connection.getHeaderFields());
            } catch (Exception e) {
                getHeadersHandler.onFail(e);
            }
        }


        /**
         * Returns null while no CA is registered. Otherwise it builds the combined context once
         * and returns the cached one on later calls. The checks inside read the static map on
         * every handshake.
         */
        private static SSLContext createCACertContext() {
            if (trustManagers == null || trustManagers.size() == 0) {
                return null;
            }

            if (sslContext == null) {


                try {
                    TrustManagerFactory trustManagerFactory =
                            TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                    // 使用默认的证书库，如果要使用自己的证书库，这里trustManagerFactory.init(keystore)
                    trustManagerFactory.init((KeyStore) null);
                    // This local array shadows the static map of the same name; the static map is
                    // reached through HttpClient.trustManagers below.
                    TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
                    X509TrustManager defaultTm = null;

                    // Takes the first X509 manager from the default factory; without one, no
                    // context is built.
                    for (TrustManager tm : trustManagers) {
                        if (tm instanceof X509TrustManager) {
                            defaultTm = (X509TrustManager) tm;
                            break;
                        }
                    }

                    if (defaultTm == null) {
                        Log.e(tag, "defaultTm is null");
                        return null;
                    }
                    final X509TrustManager finalDefaultTm = defaultTm;
                    // Client certificate checks and the accepted issuers go straight to the
                    // default manager; only server checks consult the registered CAs.
                    final X509TrustManager trustManager = new X509TrustManager() {
                        @Override
                        public void checkClientTrusted(java.security.cert.X509Certificate[] chain, String authType) throws CertificateException {
                            finalDefaultTm.checkClientTrusted(chain, authType);
                        }

                        @Override
                        public void checkServerTrusted(java.security.cert.X509Certificate[] chain, String authType) throws CertificateException {
                            // A chain is accepted as soon as one registered manager accepts it,
                            // and a CertificateException from one entry just moves on to the next.
                            // Example: with two CAs registered and a chain signed by the second,
                            // the first throws, the second passes, and the default manager is
                            // never asked. If none accept, the default manager decides, and its
                            // exception fails the handshake.
                            boolean success = false;
                            for (String key : HttpClient.trustManagers.keySet()) {
                                try {
                                    HttpClient.trustManagers.get(key).checkServerTrusted(chain, authType);
                                    LogUtil.i(tag, "use custom cert");
                                    success = true;
                                    break;
                                } catch (CertificateException e) {
                                    continue;
                                }
                            }

                            if (!success) {
                                LogUtil.i(tag, "use default cert");
                                finalDefaultTm.checkServerTrusted(chain, authType);
                            }

                        }

                        @Override
                        public X509Certificate[] getAcceptedIssuers() {
                            return finalDefaultTm.getAcceptedIssuers();
                        }
                    };

                    // Null key managers mean no client certificate is offered; null SecureRandom
                    // uses the default source.
                    SSLContext sslContext = SSLContext.getInstance("TLS");
                    sslContext.init(null, new TrustManager[]{trustManager}, null);

                    // The context and its trust manager are stored together so that
                    // getOkHttpClient can pass a matching socket factory and trust manager.
                    HttpClient.sslContext = sslContext;
                    HttpClient.caTrustManager = trustManager;
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(tag, "createCACertContext fail");
                }

            }

            return sslContext;
        }

        /**
         * Parses caContent as one X.509 certificate and stores, under host, a trust manager that
         * trusts only that CA. Null or empty content calls onFailure. A host that is already
         * registered returns without calling either callback, and its first CA is kept.
         */
        public void addCert(String host, byte[] caContent, AddCAHandler handler) {
            if (caContent == null || caContent.length == 0) {
                handler.onFailure();
                return;
            }
            try {
                if (trustManagers == null) {
                    trustManagers = new HashMap<>();
                }
                if (trustManagers.containsKey(host)) {
                    Log.i(tag, "duplicate ca");
                    return;
                }
                // generateCertificate reads only the first certificate in the bytes; a parse error
                // is caught below and reported through onFailure.
                CertificateFactory cf = CertificateFactory.getInstance("X.509");
                ByteArrayInputStream bais = new ByteArrayInputStream(caContent);
                if (bais.available() < 0) {
                    handler.onFailure();
                    return;
                }
                Certificate ca = cf.generateCertificate(bais);
                // 创建包含我们信任的CAs的KeyStore
                KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                // load(null, null) creates an empty keystore. The fixed alias "ca" is enough
                // because each keystore holds a single certificate.
                keyStore.load(null, null);
                keyStore.setCertificateEntry("ca", ca);


                TrustManagerFactory trustManagerFactory =
                        TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trustManagerFactory.init(keyStore);
                TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
                X509TrustManager trustManager = null;

                for (TrustManager tm : trustManagers) {
                    if (tm instanceof X509TrustManager) {
                        trustManager = (X509TrustManager) tm;
                        break;
                    }
                }

                // Once stored, the CA takes effect for handshakes made through the cached combined
                // context, even if that context was built earlier.
                if (trustManager != null) {
                    HttpClient.trustManagers.put(host, trustManager);
                } else {
                    handler.onFailure();
                    return;
                }

                handler.onSuccess();

            } catch (Exception e) {
                e.printStackTrace();
                handler.onFailure();
            }

        }

    /**
     * 使用OkHttp的版本
     */
    public void requestWithOkHttp(HttpRequestMethod method, String urlStr, JSONObject headers, byte[] body, HttpResponseHandler responseHandler) {
        // Same path as downloadWithOkHttp without its range pre-check.
        doRequestWithOkHttp(method, urlStr, headers, body, responseHandler);
    }

    /**
     * Before a ranged download, a HEAD request learns the total size and the server's validator.
     * If the size is invalid, the handler gets failure code 7011012 with the HEAD response headers
     * and no download runs. If the caller's stored "param_if_range" differs from the server's
     * value, for example "abc" stored against "def" returned, the range headers are dropped and
     * the partial file is deleted, so the whole file is fetched again.
     */
    public void downloadWithOkHttp(HttpRequestMethod method, String urlStr, JSONObject headers, byte[] body, EjoyHttp.EjoyFileHttpHandler responseHandler) {
        JSONObject headersObject = headers.optJSONObject("headers");
        if (headersObject != null) {
            String range = headersObject.optString("range");
            if (!TextUtils.isEmpty(range)) {
                LogUtil.d(TAG, "downloadWithOkHttp use with range:" + range);
                FileHttpResponseHandler.HeadRequestResult headRequestResult = requestHead(urlStr, headers);
                if (!headRequestResult.isCompleteSizeValid()) {
                    responseHandler.onFailure(7011012, headRequestResult.headersMap, responseHandler.file);
                    LogUtil.w(TAG, "downloadWithOkHttp failed, code:7011012");
                    return;
                } else {
                    LogUtil.d(TAG, "downloadWithOkHttp get complete size succ, now update response header");
                }
                //防止在拼凑bytes过程中远程文件有更新
                responseHandler.onHeadRequestResponseReceived(headRequestResult);
                String ifRangeRequestField = headers.optString("param_if_range");
                if (!TextUtils.isEmpty(ifRangeRequestField) && !TextUtils.equals(ifRangeRequestField, headRequestResult.ifRangeField)) {
                    //校验失败，去除range字段，并删除文件从头开始下载
                    LogUtil.w(TAG, "downloadWithOkHttp etag check failed, cur request:" +  ifRangeRequestField + ", resp:" + headRequestResult.ifRangeField);
                    // JSON keys are case-sensitive, so only these exact lower-case spellings are
                    // removed from the header map.
                    headersObject.remove("if-range");
                    headersObject.remove("range");
                    responseHandler.file.delete();
                }
            }
        }
        // Reached in every case except the invalid-size failure above.
        doRequestWithOkHttp(method, urlStr, headers, body, responseHandler);
    }

    /**
     * Zero or negative timeouts fall back to the defaults; for example, a connectionTimeout of 0
     * becomes 10000 ms.
     */
    private void doRequestWithOkHttp(HttpRequestMethod method, String urlStr, JSONObject headers, byte[] body, HttpResponseHandler responseHandler) {
        int connectionTimeout = headers.optInt("connectionTimeout", DEFAULT_CONNECTION_TIMEOUT);
        if (connectionTimeout <= 0) {
            connectionTimeout = DEFAULT_CONNECTION_TIMEOUT;
        }
        int readTimeout = headers.optInt("dataRetrievalTimeout", DEFAULT_READ_TIMEOUT);
        if (readTimeout <= 0) {
            readTimeout = DEFAULT_READ_TIMEOUT;
        }
        String dnsIpMode = headers.optString("dnsIpMode", DEFAULT_DNS_IP_MODE);
        boolean followRedirect = headers.optBoolean("followRedirects", DEFAULT_FOLLOW_REDIRECT_ENABLED);

        // The gzip interceptor is added only to the per-request client, so the shared client is
        // unaffected.
        boolean useGzip = headers.optBoolean("use_gzip", false);

        //safe_formdata 非空时，POST 走 multipart 表单提交
        JSONArray safeFormDataArray = headers.optJSONArray("safe_formdata");
        // A null default means no tag is set when "taskId" is absent, and such a call cannot be
        // cancelled by tag.
        String taskId = headers.optString("taskId", null);

        // newBuilder shares the shared client's dispatcher and connection pool, which is why
        // stopCallWithTagOkHttp can find calls made through the per-request client.
        OkHttpClient client = getOkHttpClient(urlStr, dnsIpMode);

        try {
            OkHttpClient.Builder builder = client.newBuilder();
            if (useGzip) {
                builder.addInterceptor(new GzipRequestInterceptor());
            }

            // These settings override the shared client's values for this call only, including its
            // DNS selector.
            OkHttpClient tmpClient = builder.connectTimeout(connectionTimeout, TimeUnit.MILLISECONDS)
                    .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                    .followRedirects(followRedirect)
                    .dns(DnsSelector.byName(dnsIpMode))
                    .build();

            Request.Builder reqBuilder = new Request.Builder();
            if (method == HttpRequestMethod.GET) {
                reqBuilder = new Request.Builder().url(urlStr).get();
            } else if (method == HttpRequestMethod.POST) {
                RequestBody requestBody;

                // Each array entry of type "file" needs "name", "file_name" and "file_path"; type
                // "data" needs "name" and "data". optString with a null default gives null only
                // when a key is absent, so entries missing a field, or of any other type, are
                // skipped.
                if (safeFormDataArray != null && safeFormDataArray.length() > 0) {
                    MultipartBody.Builder multiPartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                    for (int i = 0; i < safeFormDataArray.length(); i++) {
                        JSONObject curJsonObj = safeFormDataArray.optJSONObject(i);
                        String type = curJsonObj.optString("type", "");
                        if ("file".equals(type)) {
                            String fileName = curJsonObj.optString("file_name", null);
                            String filePath = curJsonObj.optString("file_path", null);
                            String name = curJsonObj.optString("name", null);
                            if (name != null && fileName != null && filePath != null) {
                                multiPartBuilder.addFormDataPart(name,
                                        fileName,
                                        RequestBody.create(MediaType.parse("multipart/form-data"), new File(filePath)));
                            }
                        } else if ("data".equals(type)) {
                            String name = curJsonObj.optString("name", null);
                            String data = curJsonObj.optString("data", null);
                            if (name != null && data != null) {
                                multiPartBuilder.addFormDataPart(name, data);
                            }
                        }
                    }
                    requestBody = multiPartBuilder.build();
                } else {
                    // MediaType.parse returns null for text it cannot parse, and the body is then
                    // sent without a content type.
                    requestBody = RequestBody.create(MediaType.parse(headers.optString("Content-Type")), body);
                }

                reqBuilder = new Request.Builder().url(urlStr).post(requestBody);
            }
            if (!TextUtils.isEmpty(taskId)) {
                reqBuilder.tag(taskId);
            }

            addHeaders(reqBuilder, headers.optJSONObject("headers"));

            // There is no URLConnection on this path, so onStart and onFinish get null and
            // processResponse gets the OkHttp Response.
            responseHandler.onStart(null);
            Request request = reqBuilder.build();
            // execute() blocks the calling thread until the response headers arrive or a timeout
            // or cancellation throws.
            Response okResponse = tmpClient.newCall(request).execute();
            responseHandler.processResponse(okResponse);

            responseHandler.onFinish(null);
        } catch (Throwable mthrowable) {
            if (responseHandler.isStopped()) {
                responseHandler.onFailure(new HttpResponseHandler.CustomHttpException(7011001, "cancelled"));
            } else {
                responseHandler.onFailure(mthrowable);
            }
        }
    }

    /**
     * HTTPS URLs get the shared CA-aware client when a CA is registered. Plain HTTP, and HTTPS
     * while no CA exists, get the plain client. Both clients are built on first use.
     */
    public static OkHttpClient getOkHttpClient(String urlStr, String dnsIpMode) {
        OkHttpClient client = null;
        if (URLUtil.isHttpsUrl(urlStr)) {
            if (sHttpsClient == null) {
                SSLContext sslContext = createCACertContext();
                if (sslContext != null) {
                    // cache(null) turns off OkHttp's response cache for this client.
                    OkHttpClient.Builder builder = new OkHttpClient.Builder().cache(null);
                    builder.sslSocketFactory(sslContext.getSocketFactory(), caTrustManager);
                    sHttpsClient = builder.build();
                }
            }
            client = sHttpsClient;
        }

        if (client == null) {
            if (sHttpClient == null) {
                sHttpClient = new OkHttpClient.Builder()
                        .dns(DnsSelector.byName(dnsIpMode))
                        .cache(null).build();
            }
            client = sHttpClient;
        }
        return client;
    }

    /**
     * 获得文件的总大小，为HEAD请求
     */
    public FileHttpResponseHandler.HeadRequestResult requestHead(String urlStr, JSONObject headers) {
        // Unlike doRequestWithOkHttp, these values are used as given; for OkHttp, zero means no
        // timeout.
        int connectionTimeout = headers.optInt("connectionTimeout", DEFAULT_CONNECTION_TIMEOUT);
        int readTimeout = headers.optInt("dataRetrievalTimeout", DEFAULT_READ_TIMEOUT);
        String dnsIpMode = headers.optString("dnsIpMode", DEFAULT_DNS_IP_MODE);


        OkHttpClient client = getOkHttpClient(urlStr, dnsIpMode);
        LogUtil.d(TAG, "dnsIpMode:" + dnsIpMode);
        boolean followRedirect = headers.optBoolean("followRedirects", DEFAULT_FOLLOW_REDIRECT_ENABLED);
        OkHttpClient tmpClient = client.newBuilder().connectTimeout(connectionTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                .followRedirects(followRedirect)
                .dns(DnsSelector.byName(dnsIpMode))
                .build();

        // Asking for identity encoding keeps Content-Length as the real byte size of the file,
        // which is the size that range offsets count.
        Request request = new Request.Builder().url(urlStr)
                .header("Accept-Encoding", "identity")
                .head().build();

        // On any failure, including a missing Content-Length (Long.parseLong(null) throws), the
        // fields keep their initial values and the exception is only logged; callers check
        // isCompleteSizeValid.
        FileHttpResponseHandler.HeadRequestResult result = new FileHttpResponseHandler.HeadRequestResult();
        ResponseBody responseBody = null;
        try {
            Response okResponse = tmpClient.newCall(request).execute();
            responseBody = okResponse.body();
            String completeSizeStr = okResponse.header("Content-Length");
            long completeLength = Long.parseLong(completeSizeStr);

            String etag = okResponse.header("ETag");
            String lastModified = okResponse.header("Last-Modified");

            Map<String, List<String>> rspHeaders = okResponse.headers().toMultimap();
            LogUtil.d(TAG, "requestCompleteLength size:" + completeLength);
            result.completeSize = completeLength;
            result.eTag = etag;
            result.lastModified = lastModified;
            // Both validators are passed on; which one becomes the If-Range value is decided
            // inside HeadRequestResult.
            result.setIfRangeField(etag, lastModified);
            result.headersMap = rspHeaders;
        } catch (Exception ex) {
            LogUtil.w(TAG, "requestCompleteLength failed:" + ex.getMessage());
            ex.printStackTrace();
        } finally {
            // Closing the body releases the connection back to the pool.
            if (responseBody != null) {
                responseBody.close();
            }
        }
        return result;
    }

    /**
     * Cancels every queued or running call whose request tag, in string form, equals one of the
     * given tags. The map only serves as a set of tag strings.
     */
    private static void stopCallWithTagOkHttp(OkHttpClient client, JSONArray tags) {
        int tagsCount = tags.length();
        Map<String, Boolean> tagMap = new HashMap<>();
        for (int i = 0; i < tagsCount; i++) {
            tagMap.put(tags.optString(i), true);
        }
        long queuedCallsSize;
        // queuedCalls returns a snapshot, so cancelling while iterating does not modify the list
        // being read.
        List<Call> curCalls = client.dispatcher().queuedCalls();
        if (curCalls != null) {
            queuedCallsSize = curCalls.size();
        } else {
            queuedCallsSize = 0;
        }
        if (queuedCallsSize > 0) {
            for (Call call : curCalls) {
                Object tag = call.request().tag();
                if (tagMap.containsKey(String.valueOf(tag))) {
                    call.cancel();
                }
            }
        }

        // Running calls include synchronous execute() calls, which is where the calls made by
        // doRequestWithOkHttp appear; cancelling one makes its execute() throw.
        List<Call> runningCalls = client.dispatcher().runningCalls();
        long runningCallsSize;
        if (runningCalls != null) {
            runningCallsSize = runningCalls.size();
        } else {
            runningCallsSize = 0;
        }
        if (runningCallsSize > 0) {
            for (Call call : runningCalls) {
                Object tag = call.request().tag();
                if (tagMap.containsKey(String.valueOf(tag))) {
                    call.cancel();
                }
            }
        }
    }

    /**
     * The HTTPS client is searched if it exists, else the plain client. The response {"succ":
     * true} is sent to callbackId even when no client exists or no call matched.
     */
    public static void stopCallWithTaskTags(JSONArray tags, int callbackId) {
        OkHttpClient client = null;
        if (sHttpsClient != null) {
            client = sHttpsClient;
        } else if (sHttpClient != null) {
            client = sHttpClient;
        }
        if (client != null) {
            stopCallWithTagOkHttp(client, tags);
        }
        try {
            JSONObject resp = new JSONObject();
            resp.put("succ", true);
            LuaCall.onAsyncCallResponse(callbackId, resp, null);
        } catch (JSONException e) {

        }
    }


}
