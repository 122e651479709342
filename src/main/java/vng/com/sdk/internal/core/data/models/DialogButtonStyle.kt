/*
 * Gson model that adds an optional button text to the shared Style base.
 */
package vng.com.sdk.internal.core.data.models

import com.google.gson.annotations.SerializedName

data class DialogButtonStyle(
    @SerializedName("text") var text: String? = null
): Style()
