/*
 * Wraps an optional appKey read from the JSON key of the same name and carries it through a Parcel
 * as a single nullable string.
 */
package vng.com.sdk.internal.core.data.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class IronSource(

        @SerializedName("appKey")
        val appKey: String? = null

) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(appKey)
    }

    companion object {
        @JvmField final val CREATOR: Parcelable.Creator<IronSource> = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<IronSource> {
        override fun createFromParcel(parcel: Parcel): IronSource {
            return IronSource(
                    appKey = parcel.readString())
        }

        override fun newArray(size: Int): Array<IronSource?> {
            return arrayOfNulls(size)
        }
    }
}
