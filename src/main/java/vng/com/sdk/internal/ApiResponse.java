/*
 * Common shape of a server reply: a success flag, a code and a message, a payload whose read may
 * throw GeneralSecurityException, and conversion to an ErrorResult per ServerType.
 */
package vng.com.sdk.internal;

import java.security.GeneralSecurityException;

import vng.com.sdk.internal.core.domain.remote.responses.ErrorResult;

public interface ApiResponse<T> {

    boolean isSuccess();

    int getCode();

    String getMessage();

    T getData() throws GeneralSecurityException;

    ErrorResult toError(ServerType serverType);
}
