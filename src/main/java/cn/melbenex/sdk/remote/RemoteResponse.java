/*
 * Response contract: parses raw reply bytes with the request's cipher session, then reports
 * success, code and message.
 */
package cn.melbenex.sdk.remote;

import cn.melbenex.sdk.crypto.CipherSession;

public interface RemoteResponse {
    void handleResponse(byte[] data, CipherSession encryptSpec);

    boolean isSuccess();

    int getCode();

    String getMessage();

    String getDescription();
}
