/*
 * Holds a client token and a name, both nullable. Gson fills them from JSON, and they cross a
 * Parcel as two strings in a fixed order.
 */
package vng.com.sdk.internal.core.data.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class Socket(
    @SerializedName("clientToken")
    val clientToken: String? = null,
    @SerializedName("name")
    val name: String? = null
) : Parcelable {

    /**
     * clientToken is written first and name second, and createFromParcel reads them back in that
     * order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(clientToken)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Socket> {
        override fun createFromParcel(parcel: Parcel): Socket {
            return Socket(
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Socket?> {
            return arrayOfNulls(size)
        }
    }

}
