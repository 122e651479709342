/*
 * Wraps the inherited return code and message as a `VerifyReceiptInfo`, judging success by the
 * code's sign.
 */
package vng.com.sdk.internal.core.domain.remote.responses;

import vng.com.sdk.internal.VerifyReceiptInfo;

public final class VerifyReceiptInfoResponse extends BaseResponse<VerifyReceiptInfo> {

    public VerifyReceiptInfoResponse() {
        super();
    }

    @Override
    public boolean isSuccess() {
        // Only positive codes pass: 1 succeeds, while 0 and -1 fail.
        return getReturnCode() > 0;
    }

    @Override
    public VerifyReceiptInfo getData() {
        return new VerifyReceiptInfo(/* =returnCode */ getReturnCode(), getMessage() /* Message */);
    }
}
