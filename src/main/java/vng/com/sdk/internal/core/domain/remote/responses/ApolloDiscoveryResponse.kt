/*
 * Maps a discovery reply of token plus server list into ApolloDiscoveryData. Success depends on
 * the server list, not on returnCode. Parcelling covers only token and servers, so the inherited
 * returnCode, msg and httpCode are rebuilt with their defaults.
 */
package vng.com.sdk.internal.core.domain.remote.responses

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import vng.com.sdk.internal.core.data.models.ApolloDiscoveryData

internal data class ApolloDiscoveryResponse(
    @SerializedName("token") val token: String,
    @SerializedName("servers") val lstServers: List<String>
) : BaseResponse<ApolloDiscoveryData>(), Parcelable {
    /**
     * The list is copied, so changes to the data's mutable list do not reach this response.
     */
    override fun getData(): ApolloDiscoveryData = ApolloDiscoveryData(token, lstServers.toMutableList())

    /**
     * An empty server list counts as failure even if returnCode is positive.
     */
    override fun isSuccess(): Boolean = !lstServers.isNullOrEmpty()

    override fun describeContents(): Int {
        return 0
    }


    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(token)
        dest.writeStringList(lstServers)
    }

    class ApolloDiscoveryResponseCreator : Parcelable.Creator<ApolloDiscoveryResponse> {
        override fun createFromParcel(parcel: Parcel): ApolloDiscoveryResponse {
            // Reads in the order writeToParcel wrote: token first, then the string list.
            return ApolloDiscoveryResponse(parcel.readString()!!, parcel.createStringArrayList()!!)
        }

        override fun newArray(size: Int): Array<ApolloDiscoveryResponse?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ApolloDiscoveryResponse> = ApolloDiscoveryResponseCreator()
    }
}
