/*
 * A Gson model that reads an optional order number from the JSON field orderNumber and exposes it
 * read-only.
 */
package vng.com.sdk.internal

import com.google.gson.annotations.SerializedName

data class CreateOrderNumber(
    @field:SerializedName("orderNumber")
    private val orderNumber: Long? = null
) {
    fun getOrderNumberValue(): Long?  = orderNumber
}
