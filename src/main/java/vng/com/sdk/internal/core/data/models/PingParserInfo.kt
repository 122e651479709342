/*
 * Holds the parsed result of a ping to one host: addresses, alive flag, raw output, the list of
 * times, min, max, avg, stddev and packet loss. Every string property starts as "unknown", and
 * times starts as an empty list. Parcel support writes the fields in constructor order, and
 * createFromParcel passes them back by position, so the constructor, the writer and the reader
 * must all keep one order.
 */
package vng.com.sdk.internal.core.data.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

class PingParserInfo(

    @SerializedName("host")
    var host: String? = "unknown",

    @SerializedName("numeric_host")
    var numericHost: String? = "unknown",

    @SerializedName("alive")
    var alive: Boolean = false,

    @SerializedName("output")
    var output: String? = "unknown",

    @SerializedName("time")
    var time: String? = "unknown",

    @SerializedName("times")
    var times: ArrayList<String>? = arrayListOf(),

    @SerializedName("min")
    var min: String? = "unknown",

    @SerializedName("max")
    var max: String? = "unknown",

    @SerializedName("avg")
    var avg: String? = "unknown",

    @SerializedName("stddev")
    var stddev: String? = "unknown",

    @SerializedName("packetLoss")
    var packetLoss: String? = "unknown",

    ) : ModelInfoImpl() {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(host)
        dest.writeString(numericHost)
        // alive is stored as 1 or 0 and read back as true for any nonzero int.
        dest.writeInt(if (alive) 1 else 0)
        dest.writeString(output)
        dest.writeString(time)
        // writeStringList writes -1 for a null list, and createStringArrayList then returns null,
        // so a null times survives the round trip.
        dest.writeStringList(times)
        dest.writeString(min)
        dest.writeString(max)
        dest.writeString(avg)
        dest.writeString(stddev)
        dest.writeString(packetLoss)
    }

    companion object CREATOR : Parcelable.Creator<PingParserInfo> {
        override fun createFromParcel(parcel: Parcel): PingParserInfo {
            // Arguments are positional: inserting or reordering a constructor parameter silently
            // assigns values to the wrong fields. readString may return null, which the nullable
            // types accept in place of the "unknown" default.
            return PingParserInfo(parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),
                parcel.createStringArrayList(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()

                )
        }

        override fun newArray(size: Int): Array<PingParserInfo?> {
            return arrayOfNulls(size)
        }
    }
}
