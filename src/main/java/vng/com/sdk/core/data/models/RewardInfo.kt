/*
 * Carries the identifiers of one reward grant, mapped from JSON by the Gson names and sent between
 * Android components as a Parcelable whose write and read sides use the same five-field order.
 */
package vng.com.sdk.core.data.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import vng.com.sdk.internal.core.data.models.ModelInfoImpl

open class RewardInfo(
    @SerializedName("UserID")
    var userID: String? = "",

    @SerializedName("ServerID")
    var serverID: String = "",

    @SerializedName("appTransID")
    var appTransID: String = "",

    @SerializedName("addInfo")
    var addInfo: String = "",

    @SerializedName("roleID")
    var roleID: String = ""
) : ModelInfoImpl(), Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(userID)
        dest.writeString(serverID)
        dest.writeString(appTransID)
        dest.writeString(addInfo)
        dest.writeString(roleID)
    }

    companion object CREATOR : Parcelable.Creator<RewardInfo> {
        override fun createFromParcel(parcel: Parcel): RewardInfo {
            // userID is read without a non-null assertion because the property is nullable, so a
            // null user survives the round trip. The other four throw if a null string was
            // written.
            return RewardInfo(
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<RewardInfo?> {
            return arrayOfNulls(size)
        }
    }
}
