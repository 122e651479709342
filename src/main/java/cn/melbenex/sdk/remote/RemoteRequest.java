/*
 * Request contract: takes parameters, builds URL and body, and exposes the cipher session needed
 * for the reply.
 */
package cn.melbenex.sdk.remote;

import okhttp3.RequestBody;

import cn.melbenex.sdk.crypto.CipherSession;

public interface RemoteRequest {
    String buildUrl(String apiName);

    void setParams(ParamBundle params);

    RequestBody buildBody();

    CipherSession getEncryptSpec();
}
