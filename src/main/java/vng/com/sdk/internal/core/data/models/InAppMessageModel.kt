/*
 * Describes one in-app message: campaign, message and game ids, optional user, role and server
 * ids, display type, priority, an optional payload and a timestamp in seconds. Gson maps each
 * field from the JSON key named in its annotation. writeToParcel writes the fields in a fixed
 * order, and ParcelCreator reads them back in that same order. The nested payload is written
 * inline by its own writeToParcel and read by InAppMessagePayload.CREATOR, so the two classes'
 * parcel layouts must change together.
 */
package vng.com.sdk.internal.core.data.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import vng.com.sdk.internal.InAppDisplayType
import vng.com.sdk.internal.SdkUtils

data class InAppMessageModel(
        @SerializedName("campaignId")
        val campaignId: String,
        @SerializedName("msgId")
        val msgId: String,
        @SerializedName("gameId")
        val gameId: String,
        @SerializedName("userId")
        val userId: String?,
        @SerializedName("roleId")
        val roleId: String?,
        @SerializedName("serverId")
        val serverId: String?,
        @SerializedName("type")
        val type: InAppDisplayType,
        @SerializedName("priority")
        val priority: Int = 0,
        @SerializedName("payload")
        val payload: InAppMessagePayload?,
        @SerializedName("timestamp")
        var timestamp: Long = SdkUtils.currentTimeSeconds().toLong(),
) : ModelInfoImpl(){
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(campaignId)
        dest.writeString(msgId)
        dest.writeString(gameId)
        dest.writeString(userId)
        dest.writeString(roleId)
        dest.writeString(serverId)
        // The enum is stored by its name; on read, valueOf throws if the name is not a constant of
        // InAppDisplayType.
        dest.writeString(type.name)
        dest.writeInt(priority)
        // A leading 0/1 marks whether the payload follows
        if (payload == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            payload.writeToParcel(dest,flags)
        }
        dest.writeLong(timestamp)
    }

    companion object{
        @JvmField
        val CREATOR: Parcelable.Creator<InAppMessageModel> = ParcelCreator()
    }

    internal class ParcelCreator : Parcelable.Creator<InAppMessageModel>{
        override fun createFromParcel(parcel: Parcel): InAppMessageModel {
            // Kotlin evaluates named arguments in the order they are written here, which is also
            // the parcel read order, so these lines must not be reordered; the !! reads assume the
            // writer stored non-null strings.
            return InAppMessageModel(
                    campaignId = parcel.readString()!!,
                    msgId = parcel.readString()!!,
                    gameId = parcel.readString()!!,
                    userId = parcel.readString(),
                    roleId = parcel.readString(),
                    serverId = parcel.readString(),
                    type = InAppDisplayType.valueOf(parcel.readString()!!),
                    priority = parcel.readInt(),
                    payload = if(parcel.readInt() == 0) null else InAppMessagePayload.CREATOR.createFromParcel(parcel),
                    timestamp = parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<InAppMessageModel?> {
            return arrayOfNulls(size)
        }

    }
}
