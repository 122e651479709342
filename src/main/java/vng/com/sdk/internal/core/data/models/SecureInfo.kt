/*
 * Carries a session key, a string list and five optional strings, and can pass between Android
 * components as a Parcelable. writeToParcel and createFromParcel must handle all seven fields in
 * the same order, because a Parcel stores values by position, not by name.
 */
package vng.com.sdk.internal.core.data.models

import android.os.Parcel
import android.os.Parcelable

class SecureInfo(
    var sessionKey: String? = null,
    var items: List<String>? = null,
    var clientCode: String? = null,
    var loginType: String? = null,
    var extraValue: String? = null,
    var extraInfo: String? = null,
    var extraData: String? = null
) : ModelInfoImpl(), Parcelable {

    /**
     * Fields are written in constructor order, so a new field needs a matching write here and a
     * read at the same position in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(sessionKey)
        parcel.writeStringList(items)
        parcel.writeString(clientCode)
        parcel.writeString(loginType)
        parcel.writeString(extraValue)
        parcel.writeString(extraInfo)
        parcel.writeString(extraData)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SecureInfo> {
        override fun createFromParcel(parcel: Parcel): SecureInfo {
            // Reads follow the write order. createStringArrayList gives null when writeStringList
            // was passed null, so a null items list stays null.
            return SecureInfo(
                parcel.readString(),
                parcel.createStringArrayList(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<SecureInfo?> {
            return arrayOfNulls(size)
        }
    }
}
