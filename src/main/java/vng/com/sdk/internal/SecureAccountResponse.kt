/*
 * Holds a Gson-parsed reply carrying a return code, an optional message and optional secure
 * account data, all three printed by toString.
 */
package vng.com.sdk.internal

import com.google.gson.annotations.SerializedName

import vng.com.sdk.internal.core.domain.remote.responses.SecureAccountDataResponse

data class SecureAccountResponse(
    @SerializedName("returnCode") val returnCode: Int,
    @SerializedName("message") val msg: String?,
    @SerializedName("data") val data: SecureAccountDataResponse? = null
) {
    override fun toString(): String {
        return "SecureAccountResponse(returnCode=$returnCode, msg=$msg, data=$data)"
    }
}
