/*
 * Holds a login status, three ints and an optional title, and copies them through an Android
 * Parcel in one fixed order shared by writeToParcel and CREATOR.
 */
package vng.com.sdk.internal.core.data.models

import android.os.Parcel
import android.os.Parcelable
import vng.com.sdk.internal.LoginType

class LoginInfo constructor(
    var status: LoginType? =  LoginType.UNKNOWN,
    var level: Int =  0,
    var flags: Int =  0,
    var count: Int =  0,
    var title: String?= null
): ModelInfoImpl() {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null status is written as 0 alone; otherwise 1 and then the enum name, which
        // createFromParcel reads back with valueOf.
        if (status == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(status!!.name)
        }
        parcel.writeInt(level)
        // The flags parameter shadows the property, so this.flags writes the stored value rather
        // than the Parcel flags.
        parcel.writeInt(this.flags)
        parcel.writeInt(count)
        parcel.writeString(title)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<LoginInfo> = object : Parcelable.Creator<LoginInfo> {
            override fun createFromParcel(parcel: Parcel) = LoginInfo(
                if (parcel.readInt() == 0) null else LoginType.valueOf(parcel.readString()!!),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString())

            override fun newArray(size: Int) = arrayOfNulls<LoginInfo?>(size)
        }
    }
}
