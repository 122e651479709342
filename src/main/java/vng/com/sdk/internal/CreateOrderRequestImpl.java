/*
 * Sends an order-creation call through PurchaseApi as a coroutine and turns the returned JSON
 * string into a CreateOrderResponse with Gson, logging the parsed data under the payment log type.
 */
package vng.com.sdk.internal;

import java.util.HashMap;

import kotlin.coroutines.Continuation;

import retrofit2.Response;

import vng.com.sdk.internal.core.domain.remote.responses.CreateOrderResponse;
import vng.com.sdk.internal.core.helper.SdkLogger;
import vng.com.sdk.internal.core.helper.gson.GsonUtils;

public class CreateOrderRequestImpl extends CreateOrderRequest {
    @Override
    public Object sendRequest(PurchaseApi api, HashMap<String, Object> params, HashMap<String, Object> body, Continuation<? super Response<String>> continuation) {
        return sendRequestImpl(this, api, params, body, continuation);
    }

    @Override
    public CreateOrderResponse parseResponse(String createOrderString) {
        CreateOrderResponse result = GsonUtils.INSTANCE.fromJson(createOrderString, CreateOrderResponse.class);
        // A null parse result logs the text null instead of throwing, and that null is still
        // returned to the caller.
        SdkLogger.INSTANCE.levelFromString(SdkLogger.LogType.PAYMENT, "Parsed order response, orderID: " + (result != null ? result.getData() : null));
        return result;

    }

    @Override
    public ServerType getPaymentServer() {
        return ServerType.PAYMENT_SERVER;
    }

    @Override
    public Class<PurchaseApi> getResponseClass() {
        // Returns the class of the API interface that sendRequest receives, not a response type.
        return PurchaseApi.class;
    }

    // Shared body of sendRequest, reachable from subclasses.
    public static Object sendRequestImpl(CreateOrderRequestImpl request, PurchaseApi api, HashMap<String, Object> params, HashMap<String, Object> body, Continuation<? super Response<String>> continuation) {
        // Only the body map reaches createOrder; params is not sent.
        return api.createOrder(body, continuation);
    }
}
