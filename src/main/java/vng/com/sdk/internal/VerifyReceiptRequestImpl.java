/*
 * Sends a receipt verification through PurchaseApi's verifyPurchase as a coroutine call and parses
 * the JSON reply into a VerifyReceiptInfoResponse with Gson, reporting the payment server as its
 * server type.
 */
package vng.com.sdk.internal;

import java.util.HashMap;

import kotlin.coroutines.Continuation;

import retrofit2.Response;

import vng.com.sdk.internal.core.domain.remote.responses.VerifyReceiptInfoResponse;
import vng.com.sdk.internal.core.helper.gson.GsonUtils;

public final class VerifyReceiptRequestImpl extends VerifyReceiptRequest {

    @Override
    public Object sendRequest(PurchaseApi api, HashMap<String, Object> params, HashMap<String, Object> body, Continuation<? super Response<String>> continuation) {
        // Only the body map is sent; params is not passed on.
        return api.verifyPurchase(body, continuation);
    }

    @Override
    public VerifyReceiptInfoResponse parseResponse(String verifyReceiptString) {
        // Unlike order creation, the parsed result is returned without logging, and it may be
        // null.
        return GsonUtils.INSTANCE.fromJson(verifyReceiptString, VerifyReceiptInfoResponse.class);
    }

    @Override
    public ServerType getPaymentServer() {
        return ServerType.PAYMENT_SERVER;
    }

    @Override
    public Class<PurchaseApi> getResponseClass() {
        return PurchaseApi.class;
    }
}
