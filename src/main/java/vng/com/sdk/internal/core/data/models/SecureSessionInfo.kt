/*
 * Wraps one secure session ID that Gson reads from the key secureSessionID. It crosses a Parcel as
 * a single string, and the class is open to subclasses.
 */
package vng.com.sdk.internal.core.data.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

open class SecureSessionInfo(
    @SerializedName("secureSessionID")
    var secureSessionID: String = ""
) : ModelInfoImpl(), Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(secureSessionID)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SecureSessionInfo> {
        override fun createFromParcel(parcel: Parcel): SecureSessionInfo {
            // The !! makes a null string in the parcel throw instead of building an object.
            return SecureSessionInfo(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<SecureSessionInfo?> {
            return arrayOfNulls(size)
        }
    }
}
