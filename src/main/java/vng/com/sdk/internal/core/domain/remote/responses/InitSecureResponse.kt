/*
 * Wraps the init reply so that getData copies the nested fields into a SecureInfo; a missing data
 * object yields all seven fields null.
 */
package vng.com.sdk.internal.core.domain.remote.responses

import com.google.gson.annotations.SerializedName
import vng.com.sdk.internal.core.data.models.SecureInfo

data class InitSecureResponse(
        @SerializedName("data") internal val data: InitSecureDataResponse? = null
) : BaseResponse<SecureInfo>() {

    override fun getData(): SecureInfo {
        // The arguments are positional, so their order must match the SecureInfo constructor.
        return SecureInfo(data?.secureSessionID, data?.secureChannels, data?.name, data?.loginType, data?.expired, data?.needVerifyOTP, data?.status)
    }
}
