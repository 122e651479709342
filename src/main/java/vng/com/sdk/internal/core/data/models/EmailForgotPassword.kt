/*
 * Gson model of a reply carrying a numeric returnCode and an optional message, with a short
 * toString label and an accessor for the code.
 */
package vng.com.sdk.internal.core.data.models

import com.google.gson.annotations.SerializedName

/**
 * @className EmailForgotPassword
 */
data class EmailForgotPassword(
    @SerializedName("returnCode")
    val returnCode: Int,
    @SerializedName("message")
    val message: String?
) :
    ModelInfoImpl() {
    override fun toString(): String {
        return "EmailForgotPassword(returnCode=$returnCode, msg=$message)"
    }
    
    fun getReturnCodeValue(): Int {
        return returnCode
    }
    
    
}
