/*
 * Abstract base that fixes ApiRequestBase's four type arguments to RequestContext, String,
 * InvalidateSecureAccountCustomResponse and SecureAccountRequest, and adds no members.
 */
package vng.com.sdk.internal;

import vng.com.sdk.internal.core.domain.remote.responses.InvalidateSecureAccountCustomResponse;

public abstract class SecureAccountHandler extends ApiRequestBase<RequestContext, String, InvalidateSecureAccountCustomResponse, SecureAccountRequest> {

}
