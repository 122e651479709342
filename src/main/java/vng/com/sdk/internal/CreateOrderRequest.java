/*
 * Fixes the request base's type arguments for order creation to PurchaseApi, Long,
 * CreateOrderResponse and OrderInfo.
 */
package vng.com.sdk.internal;

import vng.com.sdk.internal.core.domain.remote.responses.CreateOrderResponse;

public abstract class CreateOrderRequest extends ApiRequestBase<PurchaseApi, Long, CreateOrderResponse, OrderInfo> {
}
