/*
 * Holds an app ID and a server URL, both nullable. Gson fills them from appID and serverURL, and
 * they cross a Parcel as two strings.
 */
package vng.com.sdk.internal.core.data.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class ThinkingData(
    @SerializedName("appID")
    val appID: String? = null,
    @SerializedName("serverURL")
    val serverURL: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(appID)
        parcel.writeString(serverURL)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ThinkingData> {
        override fun createFromParcel(parcel: Parcel): ThinkingData {
            // Reads appID and then serverURL, the same order writeToParcel uses, so a null in
            // either slot comes back as null.
            return ThinkingData(
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<ThinkingData?> {
            return arrayOfNulls(size)
        }
    }

}
