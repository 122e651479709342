/*
 * Carries a role ID and server ID pair, mapped to JSON keys for Gson and written to Android
 * parcels as two strings, roleId first.
 */
package vng.com.sdk.core.data.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import vng.com.sdk.internal.core.data.models.ModelInfoImpl

data class VGSDKGameContext(
    @SerializedName("roleId")
    val roleId: String,

    @SerializedName("serverId")
    val serverId: String
) : ModelInfoImpl() {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<VGSDKGameContext> {
            // Reads follow the write order. The !! throws NullPointerException if either read
            // yields null, for example from a parcel this class did not write.
            override fun createFromParcel(parcel: Parcel): VGSDKGameContext {
                return VGSDKGameContext(
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<VGSDKGameContext?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Must stay roleId then serverId to match createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.roleId)
        dest.writeString(this.serverId)
    }
}
