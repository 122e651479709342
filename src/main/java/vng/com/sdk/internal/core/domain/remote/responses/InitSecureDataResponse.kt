/*
 * Holds the "data" object of a secure-session init reply, with Gson filling each field from its
 * annotated key; any absent key leaves its field null.
 */
package vng.com.sdk.internal.core.domain.remote.responses

import com.google.gson.annotations.SerializedName
import vng.com.sdk.internal.core.data.models.ModelInfoImpl

data class InitSecureDataResponse(
        @SerializedName("secureSessionID") var secureSessionID: String? = null,
        @SerializedName("secureChannels") var secureChannels: List<String>? = null,
        @SerializedName("name") var name: String? = null,
        @SerializedName("loginType") var loginType: String? = null,
        @SerializedName("expired") var expired: String? = null,
        @SerializedName("needVerifyOTP") var needVerifyOTP: String? = null,
        @SerializedName("status") var status: String? = null) : ModelInfoImpl()
