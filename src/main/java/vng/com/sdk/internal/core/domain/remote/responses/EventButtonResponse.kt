/*
 * Holds event button settings read from JSON and converts them to EventButtonData for callers. It
 * can also be passed across process boundaries as a Parcelable. writeToParcel and createFromParcel
 * must handle the same fields in the same order: a presence flag and count for the child list,
 * then isMove, notify, redDot, show and size. Each child is flattened by its own parceling code.
 */
package vng.com.sdk.internal.core.domain.remote.responses

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import vng.com.sdk.internal.core.data.models.EventButtonChildData
import vng.com.sdk.internal.core.data.models.EventButtonData

data class EventButtonResponse(
        @SerializedName("data")
        val children: List<EventButtonResponseChildData>? = null,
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
) : BaseResponse<EventButtonData>(), Parcelable {

    /**
     * Copies each child's fields into an EventButtonChildData in constructor order. A null child
     * list yields an empty list rather than null.
     */
    override fun getData(): EventButtonData {
        val datas = mutableListOf<EventButtonChildData>()
        children?.forEach {
            datas.add(EventButtonChildData(it.image, it.imageRedDot, it.index, it.link, it.name, it.show, it.staticVersion, it.timestamp))
        }
        return EventButtonData(datas, this.isMove, this.notify, redDot, show, size)
    }

    /**
     * Always reports success, so callers get data even when the JSON held no children.
     */
    override fun isSuccess() = true

    override fun describeContents() = 0

    override fun toString() = "EventButtonResponse(data=$children, isMove=$isMove, notify=$notify, redDot=$redDot, show=$show, size=$size)"

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A leading 0 marks a null list and 1 a present one, so an empty list comes back as empty
        // rather than null.
        if (children == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(children.size)
            children.forEach {
                it.writeToParcel(dest, flags) }
        }

        dest.writeInt(if (isMove) 1 else 0)
        dest.writeString(notify)
        dest.writeInt(if (redDot) 1 else 0)
        dest.writeInt(if (show) 1 else 0)
        dest.writeInt(size)
    }

    companion object CREATOR : Parcelable.Creator<EventButtonResponse> {
        override fun createFromParcel(source: Parcel): EventButtonResponse {
            // Reads back in the exact order writeToParcel wrote: flag, then count, then each
            // child, then the single-value fields.
            val children = if (source.readInt() == 0) {
                null
            } else {
                val length = source.readInt()
                val list = mutableListOf<EventButtonResponseChildData>()
                for (i in 0 until length)
                    list.add(EventButtonResponseChildData.CREATOR.createFromParcel(source))
                list
            }
            val isMove = source.readInt() != 0
            val notify = source.readString()
            val redDot = source.readInt() != 0
            val show = source.readInt() != 0
            val size = source.readInt()
            return EventButtonResponse(children, isMove, notify, redDot, show, size)
        }

        override fun newArray(size: Int): Array<EventButtonResponse?> = arrayOfNulls(size)
    }
}
