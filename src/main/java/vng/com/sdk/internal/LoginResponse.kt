/*
 * Login reply whose first three fields map to the JSON names returnCode, message and
 * secureSessionID; loginType starts as UNKNOWN and token as null.
 */
package vng.com.sdk.internal

import com.google.gson.annotations.SerializedName

class LoginResponse(
    @SerializedName("returnCode")
    val returnCode: Int,
    @SerializedName("message")
    val message: String?,
    @SerializedName("secureSessionID")
    var secureSessionId: String? = null,
    var loginType: LoginFlowType = LoginFlowType.UNKNOWN,
    var token: String? = null
)
