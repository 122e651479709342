/*
 * Holds a set of personal details read from JSON and moves them across a Parcel. writeToParcel and
 * ExtInfoCreator must use the same order: name, dob, ppId, ppDoi, then the four remaining strings.
 */
package vng.com.sdk.internal.core.data.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * dob and ppDoi default to 0 rather than null, so leaving them out of a constructor call writes
 * flag 1 and reads back 0.
 */
class ExtInfo(
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("dob")
    var dob: Long? = 0,
    @SerializedName("ppID")
    var ppId: String? = null,
    @SerializedName("ppDOI")
    var ppDoi: Long? = 0,
    @SerializedName("ppPOI")
    var ppPoi: String? = null,
    @SerializedName("addr")
    var addr: String? = null,
    @SerializedName("email")
    var email: String? = null,
    @SerializedName("phone")
    var phone: String? = null
) : ModelInfoImpl() {

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ExtInfo> = ExtInfoCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * With dob null and ppDoi 1000, the output is name, int 0, ppId, int 1, long 1000, then ppPoi,
     * addr, email and phone.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        // Each nullable Long is preceded by a presence flag (0 = null, 1 = value follows)
        if (dob == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dob?.let { dest.writeLong(it) }
        }
        dest.writeString(ppId)
        if (ppDoi == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            ppDoi?.let { dest.writeLong(it) }
        }
        dest.writeString(ppPoi)
        dest.writeString(addr)
        dest.writeString(email)
        dest.writeString(phone)
    }

    class ExtInfoCreator : Parcelable.Creator<ExtInfo> {
        override fun createFromParcel(parcel: Parcel): ExtInfo {
            return ExtInfo(
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readString(),
                if (parcel.readInt()
                    == 0
                ) null else parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<ExtInfo?> {
            return arrayOfNulls(size)
        }
    }
}
