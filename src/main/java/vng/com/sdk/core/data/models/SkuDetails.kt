/*
 * Holds store product details as a parcelable model whose fields map to the JSON keys in their
 * SerializedName annotations. toOldSkuDetails() converts it to the vng.com.gtsdk SkuDetails type
 * by serializing to JSON and parsing the result back. toString() prints the JSON form.
 */
package vng.com.sdk.core.data.models

import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize
import vng.com.sdk.internal.core.data.models.ModelInfoImpl
import vng.com.sdk.internal.core.helper.gson.GsonUtils

@Parcelize
open class SkuDetails(
    @SerializedName("productId") var sku: String? = null,
    @SerializedName("type") var type: String? = null,
    @SerializedName("price") var price: String? = null,
    @SerializedName("price_amount_micros") var priceMicros: String? = null,
    @SerializedName("price_currency_code") var currency: String? = null,
    @SerializedName("title") var title: String? = null,
    @SerializedName("description") var description: String? = null
) : ModelInfoImpl() {
    /**
     * The JSON round trip carries over only the fields whose JSON names the target class also
     * reads.
     */
    internal fun toOldSkuDetails(): vng.com.gtsdk.core.model.SkuDetails =
        GsonUtils.fromJson(GsonUtils.toJson(this), vng.com.gtsdk.core.model.SkuDetails::class.java)

    override fun toString(): String = this.toJson()
}
