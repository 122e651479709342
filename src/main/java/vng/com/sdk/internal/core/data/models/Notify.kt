/*
 * Holds a show flag and optional notify text, and writes and reads them through Parcel by hand.
 * writeToParcel and createFromParcel must keep the same order: show as an int, then the string.
 */
package vng.com.sdk.internal.core.data.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class Notify(
    @SerializedName("show")
    var show: Boolean = false,

    @SerializedName("notify")
    var notify: String? = null
) : ModelInfoImpl() {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A Boolean is stored as 1 or 0; on reading, any nonzero value becomes true.
        dest.writeInt(if (show) 1 else 0)
        dest.writeString(notify)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Notify> = object : Parcelable.Creator<Notify> {
            override fun createFromParcel(parcel: Parcel): Notify {
                val show = parcel.readInt() != 0
                val notify = parcel.readString()
                return Notify(
                    show = show,
                    notify = notify
                )
            }

            override fun newArray(size: Int): Array<Notify?> {
                return arrayOfNulls(size)
            }
        }
    }
}
