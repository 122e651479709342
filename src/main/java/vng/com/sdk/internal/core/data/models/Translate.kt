/*
 * Holds settings that Gson fills from a JSON object, and lets them move between Android components
 * as a Parcelable. writeToParcel and TranslateCreator must keep the same field order: an optional
 * type, then tracklog, url, objectPath and resultPath.
 */
package vng.com.sdk.internal.core.data.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import vng.com.sdk.internal.AccessType

class Translate @JvmOverloads constructor(
    @SerializedName("type") var type: AccessType? = null,
    @SerializedName("tracklog") var tracklog: Boolean = false,
    @SerializedName("url") var url: String? = null,
    @SerializedName("object_path") var objectPath: String? = null,
    @SerializedName("result_path") var resultPath: String? = null
) : ModelInfoImpl(), Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A 0/1 presence flag comes before the enum name, so the reader knows whether a string
        // follows; a null type writes no string at all.
        if (type == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeString(this.type!!.name)
        }

        dest.writeInt(if (this.tracklog) 1 else 0)
        dest.writeString(url)
        dest.writeString(objectPath)
        dest.writeString(resultPath)
    }

    internal class TranslateCreator : Parcelable.Creator<Translate> {
        override fun createFromParcel(parcel: Parcel): Translate {
            return Translate(
                if (parcel.readInt() == 0) null else AccessType.valueOf(parcel.readString()!!),
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Translate?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Translate> = TranslateCreator()
    }
}
