/*
 * Receives the product details once the list has loaded.
 */
package vng.com.sdk.core.interfaces

import vng.com.sdk.core.data.models.SkuDetails

interface ProductListListener {
    fun onFinished(list: List<SkuDetails>)
}
