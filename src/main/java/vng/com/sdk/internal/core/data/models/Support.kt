/*
 * Holds a show flag and an optional list of ItemData, filled by Gson and passed through a Parcel.
 * The parcel layout is show as 1 or 0, then a presence flag, then, if a list is present, its count
 * followed by each item as ItemData writes it.
 */
package vng.com.sdk.internal.core.data.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class Support(
    @SerializedName("is_show")
    var show: Boolean = false,
    @SerializedName("list")
    var list: List<ItemData>? = null
) : ModelInfoImpl(), Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (show) 1 else 0)
        // A leading flag marks whether the list is present.
        if (list == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The count tells createFromParcel how many ItemData records to read. An empty list
            // writes 1 and then 0, so it reads back as an empty list, not null.
            parcel.writeInt(list!!.size)
            list?.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Support> {
        override fun createFromParcel(parcel: Parcel): Support {
            return Support(
                parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else mutableListOf<ItemData>().apply {
                    val size: Int = parcel.readInt()
                    for (i in 0 until size) {
                        add(ItemData.CREATOR.createFromParcel(parcel))
                    }
                }
            )
        }

        override fun newArray(size: Int): Array<Support?> {
            return arrayOfNulls(size)
        }
    }
}
