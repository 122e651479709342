/*
 * Maps a JSON object with a message and optional account name, email and user ID onto a
 * ModelInfoImpl subclass through Gson key names.
 */
package vng.com.sdk.internal.core.data.models

import com.google.gson.annotations.SerializedName

data class MappingGuest(
    @SerializedName("message")
    var message: String = "",
    @SerializedName("accountName")
    val accountName: String? = null,
    @SerializedName("email")
    val email: String? = null,
    @SerializedName("userID")
    val userID: String? = null,
) : ModelInfoImpl() {

    val userIdentifier: String?
        get() = userID
}
