/*
 * Passes a callback's result data to an optional listener as a list of SkuDetails.
 */
package vng.com.sdk.internal

import vng.com.sdk.core.data.models.SkuDetails

import android.content.Context
import vng.com.sdk.core.interfaces.ProductListListener

internal class ProductListHandler(key: String) : CallbackHandler<ResultData<*>>(key) {
    var listener: ProductListListener? = null

    override fun handleData(context: Context, data: ResultData<*>) {
        // A null payload reaches the listener as an empty list, and with no listener set nothing
        // happens.
        listener?.onFinished(
            data.data as List<SkuDetails>? ?: listOf()
        )
    }
}
