/*
 * Gson-mapped order creation reply that succeeds only when an order number is present, and
 * otherwise yields -1 as its data.
 */
package vng.com.sdk.internal.core.domain.remote.responses

import com.google.gson.annotations.SerializedName

import vng.com.sdk.internal.CreateOrderNumber

internal data class CreateOrderResponse(
        @SerializedName("data")
        private val data: CreateOrderNumber? = null
): BaseResponse<Long>() {
    override fun isSuccess() = data?.getOrderNumberValue() != null
    override fun getData()= data?.getOrderNumberValue() ?: -1L
}
