/*
 * Binds ApiRequestBase to RequestContext, ErrorInfo, UpdateExtInfoResponse and
 * SignedRequestParams2, declaring nothing else.
 */
package vng.com.sdk.internal;

import vng.com.sdk.internal.core.domain.remote.responses.UpdateExtInfoResponse;

public abstract class UpdateExtInfoRequest extends ApiRequestBase<RequestContext, ErrorInfo, UpdateExtInfoResponse, SignedRequestParams2> {
}
