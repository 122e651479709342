package vng.com.sdk.internal.core.data.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * The local pushes that the boot info schedules (BootstrapHandler): until when the set is valid,
 * and each push's text and how long before that end it fires, in seconds.
 */
class LocalPush(
    @SerializedName("time_valid_end")
    var timeValidEnd: Long = -1,
    @SerializedName("data")
    var data: List<Item>? = null
) : ModelInfoImpl(), Parcelable {

    class Item(
        @SerializedName("content")
        var content: String? = null,
        @SerializedName("time_before_push")
        var timeBeforePush: Long = 0
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(timeValidEnd)
        val items = data
        dest.writeInt(items?.size ?: -1)
        items?.forEach {
            dest.writeString(it.content)
            dest.writeLong(it.timeBeforePush)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<LocalPush> {
        override fun createFromParcel(parcel: Parcel): LocalPush {
            val timeValidEnd = parcel.readLong()
            val size = parcel.readInt()
            val items = if (size < 0) null else List(size) { Item(parcel.readString(), parcel.readLong()) }
            return LocalPush(timeValidEnd, items)
        }

        override fun newArray(size: Int): Array<LocalPush?> = arrayOfNulls(size)
    }
}
