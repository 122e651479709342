/*
 * Gson model of a forgot-password reply; the JSON "message" key fills msg, which may be null.
 */
package vng.com.sdk.internal.core.data.models

import com.google.gson.annotations.SerializedName

data class ForgotPassword(
    @SerializedName("returnCode")
    val returnCode: Int,
    @SerializedName("message")
    val msg: String?
) : ModelInfoImpl()
