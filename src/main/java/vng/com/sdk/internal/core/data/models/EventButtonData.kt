/*
 * Carries the event button settings read from JSON through Gson and moves them across a Parcel.
 * writeToParcel and EventButtonDataCreator must agree field for field: first a child count and the
 * children, then isMove, notify, redDot, show and size, with each Boolean carried as an int of 1
 * or 0.
 */
package vng.com.sdk.internal.core.data.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class EventButtonData(
    @SerializedName("data")
    val data: List<EventButtonChildData>,
    @SerializedName("isMove")
    val isMove: Boolean = false,
    @SerializedName("notify")
    val notify: String? = null,
    @SerializedName("reddot")
    val redDot: Boolean = false,
    @SerializedName("show")
    val show: Boolean = false,
    @SerializedName("size")
    val size: Int = 32
) : ModelInfoImpl() {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EventButtonData> = EventButtonDataCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The count tells the creator how many child records to read back; two children write 2
        // followed by both child records.
        dest.writeInt(data.size)
        for (eventButtonChildData: EventButtonChildData in data) {
            eventButtonChildData.writeToParcel(dest, flags)
        }
        dest.writeInt(if (isMove) 1 else 0)
        dest.writeString(notify)
        dest.writeInt(if (redDot) 1 else 0)
        dest.writeInt(if (show) 1 else 0)
        dest.writeInt(size)
    }

    class EventButtonDataCreator : Parcelable.Creator<EventButtonData> {
        override fun createFromParcel(parcel: Parcel): EventButtonData {
            // This local is the child count, not the size property, which is read last.
            val size: Int = parcel.readInt()
            val list: MutableList<EventButtonChildData> = MutableList(size) {
                (EventButtonChildData.CREATOR.createFromParcel(parcel))
            }
            return EventButtonData(
                list,
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<EventButtonData?> {
            return arrayOfNulls(size)
        }
    }
}
