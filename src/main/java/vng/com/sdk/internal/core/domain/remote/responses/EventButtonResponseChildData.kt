/*
 * Parcelable, Gson-mapped entry for one event button child, holding its images, link, position and
 * version data. writeToParcel and createFromParcel mirror each other field by field, so adding or
 * moving a field means changing both. Nullable integers travel as a 0/1 presence flag, followed by
 * the value only when it is present.
 */
package vng.com.sdk.internal.core.domain.remote.responses

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import vng.com.sdk.internal.core.data.models.ModelInfoImpl

data class EventButtonResponseChildData(
        @SerializedName("image")
        val image: String? = null,
        @SerializedName("image_reddot")
        val imageRedDot: String? = null,
        @SerializedName("index")
        val index: Int = 0,
        @SerializedName("link")
        val link: String? = null,
        @SerializedName("name")
        val name: String? = null,
        @SerializedName("show")
        val show: Boolean = false,
        @SerializedName("static_version")
        val staticVersion: Int? = null,
        @SerializedName("timestamp")
        val timestamp: Int? = null
) : ModelInfoImpl(), Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(image)
        dest.writeString(imageRedDot)
        dest.writeInt(index)
        dest.writeString(link)
        dest.writeString(name)
        dest.writeInt(if (show) 1 else 0)

        // The flag is needed because writeInt cannot carry null. For example, a staticVersion of 7
        // is written as 1 then 7, while null writes only 0.
        if (staticVersion == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(staticVersion)
        }

        if (timestamp == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(timestamp)
        }
    }

    companion object CREATOR : Parcelable.Creator<EventButtonResponseChildData> {
        /**
         * Strings come back through readString, which restores any null that writeString stored.
         */
        override fun createFromParcel(source: Parcel): EventButtonResponseChildData {
            val image = source.readString()
            val imageRedDot = source.readString()
            val index = source.readInt()
            val link = source.readString()
            val name = source.readString()
            val show = source.readInt() != 0
            // The flag decides whether a second int is read. Reading it every time would shift
            // every later field, starting with timestamp.
            val staticVersion = if (source.readInt() == 0) {
                null
            } else {
                source.readInt()
            }
            val timestamp = if (source.readInt() == 0) {
                null
            } else {
                source.readInt()
            }
            return EventButtonResponseChildData(image, imageRedDot, index, link, name, show, staticVersion, timestamp)
        }

        override fun newArray(size: Int) = arrayOfNulls<EventButtonResponseChildData?>(size)
    }


}
