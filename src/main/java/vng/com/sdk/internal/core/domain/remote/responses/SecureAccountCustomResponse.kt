package vng.com.sdk.internal.core.domain.remote.responses

import com.google.gson.annotations.SerializedName
import vng.com.sdk.internal.LoginResponse
import vng.com.sdk.internal.StringUtils
import vng.com.sdk.internal.core.helper.gson.GsonUtils

/**
 * The secure-account reply, read like InvalidateSecureAccountCustomResponse: the outcome is the
 * nested JSON string under "data", a LoginResponse that succeeds with returnCode 1.
 */
class SecureAccountCustomResponse(@SerializedName("data") internal val data: String? = null) : BaseResponse<LoginResponse>() {
    private val loginResponse: LoginResponse?
        get() = if (StringUtils.isNotEmpty(data)) GsonUtils.fromJson(data, LoginResponse::class.java) else null

    override fun isSuccess(): Boolean = loginResponse?.returnCode == 1

    override fun getData(): LoginResponse = loginResponse ?: LoginResponse(returnCode, msg)

    override fun getMessage(): String? = loginResponse?.message ?: msg
}
