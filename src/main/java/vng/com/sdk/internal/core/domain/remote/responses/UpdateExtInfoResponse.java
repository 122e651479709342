/*
 * Turns the inherited return code and message into an `ErrorInfo` when `getData` is called.
 */
package vng.com.sdk.internal.core.domain.remote.responses;

import vng.com.sdk.internal.ErrorInfo;

public final class UpdateExtInfoResponse extends BaseResponse<ErrorInfo> {

    public UpdateExtInfoResponse() {
        super();
    }

    @Override
    public ErrorInfo getData() {
        // A fresh instance is made per call.
        return new ErrorInfo(/* =returnCode */getReturnCode(), getMessage() /* Message */);
    }
}
