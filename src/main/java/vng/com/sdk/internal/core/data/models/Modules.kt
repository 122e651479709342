/*
 * Groups optional per-module configuration, named for Gson, and passes it through an Android
 * Parcel. Each of the seven fields is written in a fixed order as a presence int, 0 for null and 1
 * for present, followed by its data; the two maps add their size and then each key's enum name and
 * value. createFromParcel reads the same sequence back and passes the results to the constructor
 * in that order, so any change to one side must be made on the other.
 */
package vng.com.sdk.internal.core.data.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import vng.com.sdk.core.enums.SocialType
import vng.com.sdk.internal.SdkPathType

class Modules(
    @SerializedName("aiHelp")
    val aiHelp: AiHelp? = null,
    @SerializedName("payment")
    val payment: Payment? = null,
    @SerializedName("social")
    val social: HashMap<SocialType, Social>? = null,
    @SerializedName("socket")
    val socket: HashMap<SdkPathType, Socket>? = null,
    @SerializedName("voice")
    val voice: Voice? = null,
    @SerializedName("ironSource")
    val ironSource:IronSource? = null,
    @SerializedName("thinkingData")
    val thinkingData: ThinkingData? = null,
    ) : Parcelable {

    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (aiHelp == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Nested models are written through their own writeToParcel with no class name, so
            // they must be read back through that type's CREATOR directly; a nested type that
            // writes a different number of values than it reads shifts every later field.
            aiHelp.writeToParcel(parcel, flags)
        }
        if (payment == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            payment.writeToParcel(parcel, flags)
        }
        if (social == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(social.size)
            // Example: a social map with two entries writes 1, 2, then name and value for the
            // first entry and name and value for the second.
            for ((k, v) in social) {
                parcel.writeString(k.name)
                v.writeToParcel(parcel, flags)
            }
        }
        if (socket == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(socket.size)
            for ((k, v) in socket) {
                parcel.writeString(k.name)
                v.writeToParcel(parcel, flags)
            }
        }
        if (voice == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            voice.writeToParcel(parcel, flags)
        }
        if (ironSource == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            ironSource.writeToParcel(parcel, flags)
        }
        if (thinkingData == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            thinkingData.writeToParcel(parcel, flags)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<Modules> = object : Parcelable.Creator<Modules> {
            override fun createFromParcel(parcel: Parcel): Modules {
                val aiHelp = if (parcel.readInt() == 0) null else AiHelp.CREATOR.createFromParcel(parcel)
                val payment = if (parcel.readInt() == 0) null else Payment.CREATOR.createFromParcel(parcel)
                val social =
                    if (parcel.readInt() == 0) null else {
                        val count = parcel.readInt()
                        // The written size serves as both the loop count and the initial capacity;
                        // valueOf throws if a stored name is not a SocialType constant.
                        HashMap<SocialType, Social>(count).apply {
                            for (i in 0 until count)
                                put(
                                    SocialType.valueOf(parcel.readString()!!),
                                    Social.CREATOR.createFromParcel(parcel)
                                )
                        }
                    }
                val socket =
                    if (parcel.readInt() == 0) null else {
                        val count = parcel.readInt()
                        // Same layout as social, keyed by SdkPathType names.
                        HashMap<SdkPathType, Socket>(count).apply {
                            for (i in 0 until count)
                                put(
                                    SdkPathType.valueOf(parcel.readString()!!),
                                    Socket.CREATOR.createFromParcel(parcel)
                                )
                        }
                    }
                val voice = if (parcel.readInt() == 0) null else Voice.CREATOR.createFromParcel(parcel)
                val ironSource = if (parcel.readInt() == 0) null else IronSource.CREATOR.createFromParcel(parcel)
                val thinkingData = if (parcel.readInt() == 0) null else ThinkingData.CREATOR.createFromParcel(parcel)

                // Argument order matches the declaration order of the constructor parameters,
                // which is also the write order.
                return Modules(aiHelp, payment, social, socket, voice, ironSource, thinkingData)
            }

            override fun newArray(size: Int) = arrayOfNulls<Modules?>(size)
        }
    }

}
