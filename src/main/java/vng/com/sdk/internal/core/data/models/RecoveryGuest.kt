/*
 * Gson fills these fields from the JSON keys message, accountName, sdkCountry, sessionID and
 * userID. When a key is missing, message stays empty and the other fields stay null.
 */
package vng.com.sdk.internal.core.data.models

import com.google.gson.annotations.SerializedName

data class RecoveryGuest(
    @SerializedName("message")
    var message: String = "",
    @SerializedName("accountName")
    var accountName: String? = null,
    @SerializedName("sdkCountry")
    var sdkCountry: String? = null,
    @SerializedName("sessionID")
    var sessionID: String? = null,
    @SerializedName("userID")
    var userID: String? = null
) : ModelInfoImpl()
