/*
 * Gson model for the account fields of a guest-mapping reply; any key missing from the JSON stays
 * null.
 */
package vng.com.sdk.internal.core.domain.remote.responses

import com.google.gson.annotations.SerializedName
import vng.com.sdk.internal.core.data.models.ModelInfoImpl

data class MappingDataResponse(
        @SerializedName("accountName") val accountName: String? = null,
        @SerializedName("email") val email: String? = null,
        @SerializedName("userID") val userID: String? = null
) : ModelInfoImpl()
