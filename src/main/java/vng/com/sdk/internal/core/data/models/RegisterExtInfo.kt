/*
 * Gson fills one entry from JSON, and the key required sets isRequired. Missing keys leave index
 * 0, text empty, value and type null, and isRequired false.
 */
package vng.com.sdk.internal.core.data.models

import com.google.gson.annotations.SerializedName

data class RegisterExtInfo(
    @SerializedName("index")
    var index: Int = 0,
    @SerializedName("text")
    var text: String = "",
    @SerializedName("value")
    var value: String? = null,
    @SerializedName("type")
    var type: String? = null,
    @SerializedName("required")
    var isRequired: Boolean = false
) : ModelInfoImpl()
