/*
 * Holds an optional session time value and parcels it as a flag int, followed by the value only
 * when one is present.
 */
package vng.com.sdk.internal.core.data.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class Appsflyer(
    @SerializedName("appsflyer_time_session")
    var appsflyerTimeSession: Int? = null
) : ModelInfoImpl(), Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // For example, 30 is written as 1 then 30, and null is written as a single 0.
        appsflyerTimeSession?.let {
            dest.writeInt(1)
            dest.writeInt(it)
        } ?: dest.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Appsflyer> {
        override fun createFromParcel(parcel: Parcel): Appsflyer {
            // The flag is read first, and the value is read only after a nonzero flag, mirroring
            // writeToParcel.
            return Appsflyer(if (parcel.readInt() == 0) null else parcel.readInt())
        }

        override fun newArray(size: Int): Array<Appsflyer?> {
            return arrayOfNulls(size)
        }
    }
}
