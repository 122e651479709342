/*
 * Uploads log bytes as a multipart POST to the configured API server and picks the HTTP client for
 * it. For https servers, a client is built once over a TLS context whose trust check accepts a
 * chain validated either by a CA certificate from the SDK config or by the system trust store. If
 * that context cannot be built, or the server is not https, a plain shared OkHttpClient is used.
 * The CA trust managers, the TLS context and both clients live in static fields and are created
 * lazily on first use.
 */
package cn.melbenex.sdk.remote;

import android.text.TextUtils;
import android.util.Pair;
import android.webkit.URLUtil;

import cn.melbenex.library.thread.TaskExecutor;
import cn.melbenex.library.thread.task.NGRunnable;
import cn.melbenex.library.thread.task.NGRunnableEnum;
import cn.melbenex.library.thread.task.NGRunnablePriority;
import cn.melbenex.sdk.xdata.XDataSdkImpl;
import cn.melbenex.sdk.task.Task;

import com.fenvevio.aclog.log.NGLog;
import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.ByteArrayInputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.json.JSONObject;

public class SslClients {
    private static final NGLog log = NGLog.createNGLog(SslClients.class.getName());

    /**
     * Trust managers for configured CA certificates, keyed by the name in the config pair. Each
     * key is added once and never replaced.
     */
    private static Map<String, X509TrustManager> caTrustManagers;

    static {
        caTrustManagers = new HashMap<>();
    }

    private static SSLContext sslContext;
    private static OkHttpClient defaultClient;
    private static OkHttpClient sslClient;

    /**
     * Runs on a network task. The reply must be JSON whose code is 0 for success, and any other
     * code goes to onFailure(code). Any exception, including an unparsable body, goes to onFailure
     * with its message.
     */
    public static void uploadLog(final byte[] logData, final Task.EmptyListener listener) {
        TaskExecutor.executeTask(new NGRunnable(NGRunnableEnum.NETWORK, NGRunnablePriority.NORMAL) {
            @Override
            public void run() {
                String url = XDataSdkImpl.getInstance().getConfig().apiServer;

                OkHttpClient client = clientFor(url);

                MediaType mediaType = MediaType.parse("binary/octet-stream");
                // The payload is sent as a single form part named "data" with the file name
                // "xdata-log".
                RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("data", "xdata-log", RequestBody.create(mediaType, logData)).build();

                Request request = new Request.Builder().url(url).post(body).header("User-Agent", "AGA").build();

                try {
                    Call call = client.newCall(request);
                    Response response = call.execute();
                    String jsonBody = response.body().string();

                    JSONObject jsonObject = new JSONObject(jsonBody);
                    int code = jsonObject.optInt("code");

                    if (code == 0) {
                        listener.onSuccess(true);
                    } else {
                        listener.onFailure(code);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    listener.onFailure(ex.getMessage());
                }
            }
        });
    }

    /**
     * An https URL gets the custom-trust client, built once after prepareSslContext succeeds.
     * While that keeps failing, each call retries it and falls back to the default client, which
     * all non-https URLs also use.
     */
    private static OkHttpClient clientFor(String apiServer) {
        OkHttpClient selectedClient = null;
        if (URLUtil.isHttpsUrl(apiServer)) {
            if (sslClient == null && prepareSslContext() != null) {
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                builder.sslSocketFactory(sslContext.getSocketFactory());
                sslClient = builder.build(); //cached ca cert ssl context.
            }
            selectedClient = sslClient;
        }

        if (selectedClient == null) {
            if (defaultClient == null) {
                defaultClient = new OkHttpClient(); //not cached default ssl context.
            }
            selectedClient = defaultClient;
        }

        return selectedClient;
    }

    /**
     * Reads a (cache key, certificate bytes) pair from the SDK config and does nothing if either
     * part is missing or the key is empty. Under the map's lock, it parses one X.509 certificate,
     * stores it as the only entry of an empty key store, and keeps the first X509TrustManager
     * built from that store. A key already present is skipped, and any failure is printed and
     * leaves no entry.
     */
    private static void loadCaCert() {
        Pair<String, byte[]> ca = XDataSdkImpl.getInstance().getConfig().caData;

        if (ca == null || TextUtils.isEmpty(ca.first) || ca.second == null) {
            return;
        }

        String cacheKey = ca.first;
        byte[] caData = ca.second;


        synchronized (caTrustManagers) {
            try {
                if (caTrustManagers.containsKey(cacheKey)) {
                    return;
                }

                CertificateFactory factory = CertificateFactory.getInstance("X.509");
                ByteArrayInputStream bais = new ByteArrayInputStream(caData);
                if (bais.available() < 0) {
                    return;
                }
                Certificate caCert = factory.generateCertificate(bais);

                KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                keyStore.load(null, null);
                keyStore.setCertificateEntry("ca", caCert);

                String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
                tmf.init(keyStore);

                X509TrustManager caTrustManager = null;
                for (TrustManager trustManager : tmf.getTrustManagers()) {
                    if (trustManager instanceof X509TrustManager) {
                        caTrustManager = (X509TrustManager) trustManager;
                        break;
                    }
                }

                if (caTrustManager != null) {
                    caTrustManagers.put(cacheKey, caTrustManager);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Builds the TLS context only while none exists, and a failure leaves sslContext null so the
     * next https call tries again. loadCaCert runs first so its trust manager is available to the
     * check below.
     */
    private static SSLContext prepareSslContext() {
        if (sslContext == null) {
            loadCaCert();

            try {
                // load system default x509trustmanager.
                String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
                // A null key store makes the factory use the system's default trusted CAs.
                tmf.init((KeyStore) null);

                X509TrustManager defaultTm = null;
                for (TrustManager trustManager : tmf.getTrustManagers()) {
                    if (trustManager instanceof X509TrustManager) {
                        defaultTm = (X509TrustManager) trustManager;
                        break;
                    }
                }

                if (defaultTm == null) {
                    log.e("defaultTm is null");
                    return null;
                }

                final X509TrustManager finalDefaultTm = defaultTm;
                final X509TrustManager x509TrustManager = new X509TrustManager() {
                    @Override
                    public void checkClientTrusted(X509Certificate[] x509Certificates, String authType) throws CertificateException {
                        finalDefaultTm.checkClientTrusted(x509Certificates, authType);
                    }

                    @Override
                    public void checkServerTrusted(X509Certificate[] x509Certificates, String authType) throws CertificateException {
                        // Each configured CA trust manager is tried in turn, and the first that
                        // accepts the chain ends the check. Only when none accepts does the system
                        // trust manager decide, throwing CertificateException if it also rejects.
                        boolean validCert = false;
                        if (caTrustManagers != null && caTrustManagers.size() > 0) {
                            for (String key : caTrustManagers.keySet()) {
                                try {
                                    caTrustManagers.get(key).checkServerTrusted(x509Certificates, authType);
                                    validCert = true;
                                    log.i("use custom cert");
                                    break;
                                } catch (CertificateException e) {
                                    //ignore exception.
                                }
                            }
                        }

                        if (!validCert) {
                            log.i("use default cert");
                            finalDefaultTm.checkServerTrusted(x509Certificates, authType);
                        }
                    }

                    @Override
                    public X509Certificate[] getAcceptedIssuers() {
                        return finalDefaultTm.getAcceptedIssuers();
                    }
                };

                SSLContext clientSSLContext = SSLContext.getInstance("TLS");
                // No key managers are passed, so no client certificate is offered, and the wrapper
                // is the only trust manager.
                clientSSLContext.init(null, new TrustManager[]{x509TrustManager}, null);
                sslContext = clientSSLContext;
            } catch (Exception e) {
                e.printStackTrace();
                log.e("prepareCACertContext fail");
            }
        }

        return sslContext;
    }

}
