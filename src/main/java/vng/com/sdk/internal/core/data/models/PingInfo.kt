/*
 * Describes a ping setup by id, name, period, packet size, packet and ping counts, and can be
 * passed through Parcel. The write order in writeToParcel must match the read order in
 * createFromParcel.
 */
package vng.com.sdk.internal.core.data.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class PingInfo (
    @SerializedName("id")
    var id: Int = 0,

    @SerializedName("name")
    var name: String? = null,

    @SerializedName("period")
    var period: Long = 0,

    @SerializedName("packet_size")
    var packetSize: Int = 0,

    @SerializedName("packet")
    var packet: Int = 0,

    @SerializedName("ping")
    var ping: Int = 0,
) : ModelInfoImpl() {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(name)
        // period is a Long, so it is written with writeLong and must be read with readLong;
        // reading it as an Int would shift every later field.
        dest.writeLong(period)
        dest.writeInt(packetSize)
        dest.writeInt(packet)
        dest.writeInt(ping)
    }

    /**
     * Naming the companion CREATOR makes it the static CREATOR field that Android looks up to
     * rebuild Parcelable objects.
     */
    companion object CREATOR : Parcelable.Creator<PingInfo> {
        override fun createFromParcel(parcel: Parcel): PingInfo {
            return PingInfo(
                id = parcel.readInt(),
                name = parcel.readString(),
                period = parcel.readLong(),
                packetSize = parcel.readInt(),
                packet = parcel.readInt(),
                ping = parcel.readInt(),
            )
        }

        override fun newArray(size: Int): Array<PingInfo?> {
            return arrayOfNulls(size)
        }
    }
}
