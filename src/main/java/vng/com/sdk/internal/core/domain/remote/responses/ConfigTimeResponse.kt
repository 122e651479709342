/*
 * Gson-mapped reply carrying a reload time and a list of ping targets, which hands itself back as
 * its own data.
 */
package vng.com.sdk.internal.core.domain.remote.responses

import com.google.gson.annotations.SerializedName

import vng.com.sdk.internal.core.data.models.PingInfo

data class ConfigTimeResponse(
        @SerializedName("reload_time")
        var reloadTime: Long? = null,

        @SerializedName("target")
        val target: List<PingInfo>? = null,

        @SerializedName("total")
        val total: Int? = null
): BaseResponse<ConfigTimeResponse>() {
    /**
     * A null or empty target list counts as failure, whatever reloadTime and total hold.
     */
    override fun isSuccess(): Boolean = !target.isNullOrEmpty()

    override fun getData() = this
}
