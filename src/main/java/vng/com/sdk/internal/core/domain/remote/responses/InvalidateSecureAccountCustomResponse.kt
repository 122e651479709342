/*
 * Success needs the "data" string to hold JSON that parses to InvalidateSecureAccountResponse with
 * returnCode 1; getData always returns an empty string.
 */
package vng.com.sdk.internal.core.domain.remote.responses

import com.google.gson.annotations.SerializedName
import vng.com.sdk.internal.StringUtils
import vng.com.sdk.internal.core.helper.gson.GsonUtils

class InvalidateSecureAccountCustomResponse(@SerializedName("data") internal val data: String? = null) : BaseResponse<String>() {
    override fun isSuccess(): Boolean {
        return if (StringUtils.isNotEmpty(data)) {
            val response = GsonUtils.fromJson(data, InvalidateSecureAccountResponse::class.java)
            response != null && response.returnCode == 1
        } else false
    }

    override fun getData(): String {
        return ""
    }
}
