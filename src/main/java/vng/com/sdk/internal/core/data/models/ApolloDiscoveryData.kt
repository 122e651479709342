/*
 * Holds a token, a server list and an optional InAppMessageModel under their Gson names, and
 * carries them through a Parcel. Writing and reading must keep the same order: the token, the
 * string list, then a presence flag, followed by the nested model only when the flag is 1.
 */
package vng.com.sdk.internal.core.data.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ApolloDiscoveryData(
    @SerializedName("token")
    val token: String? = null,

    @SerializedName("servers")
    val lstServers: List<String>? = null,

    @SerializedName("inappmessage")
    val inAppMessageModel: InAppMessageModel? = null
) : ModelInfoImpl(), Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(token)
        dest.writeStringList(lstServers)
        // The 0 or 1 flag tells createFromParcel whether nested model data follows, so a null
        // model costs a single int.
        if (inAppMessageModel == null){
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            inAppMessageModel.writeToParcel(dest, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<ApolloDiscoveryData> {
        override fun createFromParcel(parcel: Parcel): ApolloDiscoveryData {
            return ApolloDiscoveryData(
                parcel.readString(),
                parcel.createStringArrayList(),
                if (parcel.readInt() == 0) null else InAppMessageModel.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<ApolloDiscoveryData?> {
            return arrayOfNulls(size)
        }
    }
}
