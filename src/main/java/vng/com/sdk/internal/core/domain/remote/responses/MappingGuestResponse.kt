/*
 * Combines the inherited msg with the nested account name, email and user ID into a MappingGuest,
 * passing nulls when "data" is absent.
 */
package vng.com.sdk.internal.core.domain.remote.responses

import com.google.gson.annotations.SerializedName
import vng.com.sdk.internal.core.data.models.MappingGuest

data class MappingGuestResponse(
        @SerializedName("data") var dataMapping: MappingDataResponse? = null
) : BaseResponse<MappingGuest>() {

    override fun getData(): MappingGuest {
        return MappingGuest(msg, dataMapping?.accountName, dataMapping?.email, dataMapping?.userID)
    }
}
