/*
 * Holds three Gson-mapped strings and makes them Parcelable. isConfigured returns true only when
 * appId, appKey and domain are all non-empty by StringUtils.isEmpty. writeToParcel writes the
 * fields in the order appId, appKey, domain, and CREATOR reads them back in that same order, so
 * both sides must change together.
 */
package vng.com.sdk.internal.core.data.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import vng.com.sdk.internal.StringUtils

class AiHelp(
    @SerializedName("appId") val appId: String? = null,
    @SerializedName("appKey") val appKey: String? = null,
    @SerializedName("domain") val domain: String? = null
) : Parcelable {
    fun isConfigured(): Boolean {
        return !StringUtils.isEmpty(appId) && !StringUtils.isEmpty(appKey) && !StringUtils.isEmpty(domain)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(appId)
        dest.writeString(appKey)
        dest.writeString(domain)
    }

    companion object CREATOR : Parcelable.Creator<AiHelp> {
        override fun createFromParcel(parcel: Parcel): AiHelp {
            // Kotlin evaluates the arguments left to right, so the three reads line up with the
            // write order.
            return AiHelp(parcel.readString(), parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<AiHelp?> {
            return arrayOfNulls(size)
        }
    }
}
