/*
 * Abstract ApiRequestBase that only fixes its type arguments, with SecureAccountCustomResponse
 * among them.
 */
package vng.com.sdk.internal;

import vng.com.sdk.internal.core.domain.remote.responses.SecureAccountCustomResponse;

public abstract class SecureAccountCustomHandler extends ApiRequestBase<RequestContext, LoginResponse, SecureAccountCustomResponse, BaseParams> {

}
