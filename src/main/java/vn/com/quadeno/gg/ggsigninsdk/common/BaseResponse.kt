package vn.com.quadeno.gg.ggsigninsdk.common

import com.google.gson.annotations.SerializedName

/** The envelope of the open API's answers: a status, then data or an error. */
open class BaseResponse<T>(
    @SerializedName("status") val status: Boolean? = null,
    @SerializedName("data") val data: T? = null,
    @SerializedName("error") val error: String? = null,
    @SerializedName("error_description") val errorDescription: String? = null,
)
