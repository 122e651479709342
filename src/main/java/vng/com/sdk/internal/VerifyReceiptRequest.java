/*
 * Fixes the request base's type arguments for receipt verification to PurchaseApi,
 * VerifyReceiptInfo, VerifyReceiptInfoResponse and ParamsWrapper.
 */
package vng.com.sdk.internal;

import vng.com.sdk.internal.core.domain.remote.responses.VerifyReceiptInfoResponse;

public abstract class VerifyReceiptRequest extends ApiRequestBase<
        PurchaseApi,
    VerifyReceiptInfo,
        VerifyReceiptInfoResponse,
    ParamsWrapper
        > {
}
