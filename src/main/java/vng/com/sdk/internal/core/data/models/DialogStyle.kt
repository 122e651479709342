package vng.com.sdk.internal.core.data.models

import com.google.gson.annotations.SerializedName

/**
 * @className DialogStyle
 */
data class DialogStyle(
    @SerializedName("title") var title: String?,
    @SerializedName("agreement") var agreement: String?
): Style()
