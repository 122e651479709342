/*
 * Wraps a nullable list of translated-text items and parcels it by hand. writeToParcel emits a
 * presence flag, then the size, then each item through that item's own writeToParcel; CREATOR
 * reads the same sequence and rebuilds each item with PrivateTranInfoTranslations.CREATOR, so both
 * sides must change together.
 */
package vng.com.sdk.internal.core.data.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class PrivateTranInfoData(
    @SerializedName("translations")
    var translations: List<PrivateTranInfoTranslations>? = null
) : ModelInfoImpl() {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        val list = this.translations
        // A leading 0 marks a null list, 1 a list followed by its size and items
        if (list == null) {
            dest.writeInt(0)
            return
        }
        dest.writeInt(1)
        dest.writeInt(list.size)
        for (translation in list) {
            translation.writeToParcel(dest, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<PrivateTranInfoData> {
        /**
         * A list of two items is read as 1, 2 and two strings; an empty list comes back as an
         * empty list, not null.
         */
        override fun createFromParcel(parcel: Parcel): PrivateTranInfoData {
            val list: ArrayList<PrivateTranInfoTranslations>?
            if (parcel.readInt() == 0) {
                list = null
            } else {
                val count = parcel.readInt()
                list = ArrayList(count)
                for (i in 0 until count) {
                    list.add(PrivateTranInfoTranslations.CREATOR.createFromParcel(parcel))
                }
            }
            return PrivateTranInfoData(list)
        }

        override fun newArray(size: Int): Array<PrivateTranInfoData?> {
            return arrayOfNulls(size)
        }
    }

}
