package vng.com.sdk.internal

import android.content.Context
import vng.com.sdk.core.interfaces.ProductListListener

/**
 * Passes product details delivered under its key to the listener, if one is set.
 */
internal class ProductListHandler(key: String) : CallbackHandler(key) {
    var listener: ProductListListener? = null

    override fun deliverResult(context: Context, data: ResultData) {
        // A null data payload is delivered as an empty list.
        listener?.onFinished(
            data.getData() as List<ProductDetail>? ?: listOf()
        )
    }
}
