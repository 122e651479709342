/*
 * Default remote request: builds the endpoint URL for an API name and an encrypted body from the
 * object returned by self(), recording the cipher session so the reply can be decrypted with that
 * same session. buildUrl also builds and stores the body, so calling it before buildBody makes
 * both calls share one body and one session.
 */
package cn.melbenex.sdk.remote;

import android.text.TextUtils;

import cn.melbenex.sdk.crypto.CipherSession;
import cn.melbenex.sdk.crypto.CryptoHelper;
import cn.melbenex.sdk.crypto.PayloadEncoding;
import cn.melbenex.sdk.xdata.XDataSdkImpl;
import cn.melbenex.sdk.request.route.RouteTableResolver;
import cn.melbenex.sdk.request.route.UrlResolver;

import com.fenvevio.aclog.log.NGLog;
import okhttp3.HttpUrl;
import okhttp3.RequestBody;

public class BaseRequest implements RemoteRequest {
    private static NGLog log = NGLog.createNGLog(BaseRequest.class.getName());
    private static CryptoHelper bodyEncoder = new CryptoHelper();
    private static String apiVersion = "1.0";
    private static UrlResolver urlResolver = new RouteTableResolver();

    private CipherSession encryptSpec;
    private RequestBody body;

    /**
     * Object serialized into the encrypted payload; subclasses override it to send something other
     * than the request itself.
     */
    protected Object self() {
        return this;
    }

    /**
     * 根据api获取完整url.
     *
     * @param apiName api.
     * @return 完整url.
     */
    @Override
    public final String buildUrl(String apiName) {
        // also builds the request body
        body = buildBody();

        // A route-table entry for the API wins, and an empty result falls back to the configured
        // apiServer. If the chosen server does not parse as an HTTP URL, null is returned and
        // RemoteObject sends nothing.
        String apiServer = resolveApiServer(apiName);
        if (TextUtils.isEmpty(apiServer)) {
            apiServer = XDataSdkImpl.getInstance().getConfig().apiServer;
        }
        HttpUrl base = HttpUrl.parse(apiServer);
        if (base == null) {
            return null;
        }

        HttpUrl.Builder urlBuilder = base.newBuilder();
        urlBuilder.addPathSegment(apiName)
                .addQueryParameter("ver", apiVersion) //api ver.
                .addQueryParameter("df", PayloadEncoding.RA.toString())  //RA encode.
                .addQueryParameter("cver", XDataSdkImpl.getVersion()) //sdk version.
                .addQueryParameter("os", "android"); //operation system.

        String url = urlBuilder.build().toString();

        log.d("Url:" + url);
        return url;
    }

    @Override
    public void setParams(ParamBundle params) {
        /*
         * nothing.
         */
    }

    @Override
    public final RequestBody buildBody() {
        // Returns the body stored by buildUrl when there is one, so the session recorded during
        // that build stays the one used for the reply.
        if (body != null) {
            return body;
        }

        EncryptedRequest encryptedRequest = new EncryptedRequest().setData(self());

        encryptSpec = encryptedRequest.getCipherSession();

        RequestBody body = encryptedRequest.toRequestBody(bodyEncoder);

        encryptSpec = encryptedRequest.getCipherSession();

        return body;
    }

    protected String resolveApiServer(String apiName) {
        return urlResolver.resolve(apiName);
    }

    @Override
    public CipherSession getEncryptSpec() {
        return encryptSpec;
    }
}
