/*
 * Sends one remote call. create looks up the request class registered for an API name, hands it
 * the parameters, and pairs it with the response class to instantiate. execute builds the URL and
 * body, posts them synchronously with OkHttp, decodes the reply into a fresh response object, and
 * then invokes the callback. executeAsync runs the same work on a network task thread.
 */
package cn.melbenex.sdk.remote;

import android.text.TextUtils;

import cn.melbenex.library.thread.TaskExecutor;
import cn.melbenex.library.thread.task.NGRunnable;
import cn.melbenex.library.thread.task.NGRunnableEnum;
import cn.melbenex.library.thread.task.NGRunnablePriority;
import cn.melbenex.sdk.crypto.CipherSession;

import com.fenvevio.aclog.log.NGLog;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;

import javax.net.ssl.SSLSocketFactory;

public class RemoteObject<T extends RemoteResponse> {
    private static final String TAG = "RemoteObject";
    private static final NGLog log = NGLog.createNGLog(RemoteObject.class.getName());

    private String objName;
    private RemoteRequest request;
    private Class<?> responseClass;

    public RemoteObject(String objName, RemoteRequest request, Class<?> responseClass) {
        this.objName = objName;
        this.request = request;
        this.responseClass = responseClass;
    }

    public static <T extends RemoteResponse> RemoteObject<T> create(String objName, Class<?> responseClass) {
        return create(objName, responseClass, null);
    }

    public static <T extends RemoteResponse> RemoteObject<T> create(String objName, Class<?> responseClass, ParamBundle params) {
        // An unregistered name yields null from the registry, which is turned into
        // IllegalArgumentException. params may be null and is passed through as is.
        RemoteRequest request = RequestRegistry.getInstance().create(objName);

        if (request == null) {
            throw new IllegalArgumentException("Unknow Object name:" + objName + ",Call RemoteRequestFactory.init method before create RemoteObject.");
        }

        request.setParams(params);

        return new RemoteObject<>(objName, request, responseClass);
    }

    @SuppressWarnings("unchecked")
    protected T decodeResponse(final byte[] rawData, CipherSession encryptSpec) {
        T t = null;
        try {
            t = (T) responseClass.newInstance();
            t.handleResponse(rawData, encryptSpec);
        } catch (Throwable e) {
            log.e(e);
        }

        return t;
    }

    public interface Callback<T> {
        void onResult(T response); //从网络获得response or 错误response
    }

    protected void execute(final Callback<T> callback) {
        T t = null;

        try {
            // buildUrl must run first, because it stores the body that buildBody then returns, so
            // the session read by getEncryptSpec matches the bytes sent.
            String requestUrl = request.buildUrl(objName);
            RequestBody requestBody = request.buildBody();

            if (!TextUtils.isEmpty(requestUrl) && requestBody != null) {
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                // Uses the platform default SSL socket factory and a new client for each call,
                // with the User-Agent header fixed to AGA.
                SSLSocketFactory sslSocketFactory = (SSLSocketFactory) SSLSocketFactory.getDefault();
                builder.sslSocketFactory(sslSocketFactory);
                OkHttpClient client = builder.build();
                Request httpRequest = new Request.Builder().url(requestUrl).post(requestBody).header("User-Agent", "AGA").build();

                // Blocks the calling thread until the reply arrives. A transport error or any
                // other throwable is logged by message only and leaves t null.
                Response httpResponse = client.newCall(httpRequest).execute();
                ResponseBody responseBody = httpResponse.body();
                t = decodeResponse(responseBody.bytes(), request.getEncryptSpec());
                responseBody.close();
            }

        } catch (IOException e) {
            log.w(e.getMessage());
        } catch (Throwable e) {
            log.w(e.getMessage());
        }

        // When no response was decoded, a response built from null bytes is delivered instead,
        // carrying CODE_FAILED. Only if that instantiation also fails does the callback get null.
        callback.onResult(t == null ? decodeResponse(null, request.getEncryptSpec()) : t);
    }


    public void executeAsync(final Callback<T> callback) {
        TaskExecutor.executeTask(new NGRunnable(NGRunnableEnum.NETWORK, NGRunnablePriority.NORMAL) {

            @Override
            public void run() {
                execute(callback);
            }
        });
    }

    @Override
    public String toString() {
        String str = "{RemoteRequest:" + request + ",";
        str += "ObjClass:" + responseClass.toString();
        str += "}";

        return str;
    }

}
