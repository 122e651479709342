/*
 * Holds an appID/key pair that Gson reads from JSON. The pair is parcelled as two nullable
 * strings, appId first.
 */
package vng.com.sdk.internal.core.data.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class Voice @JvmOverloads constructor(
    @SerializedName("appID") val appId: String? = null,
    @SerializedName("key") val key: String? = null
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(appId)
        dest.writeString(key)
    }

    internal class VoiceCreator : Parcelable.Creator<Voice> {
        /**
         * The read order must match writeToParcel; swapping the two reads would silently exchange
         * appId and key.
         */
        override fun createFromParcel(parcel: Parcel): Voice =
            Voice(parcel.readString(), parcel.readString())

        override fun newArray(size: Int): Array<Voice?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Voice> = VoiceCreator()
    }
}
