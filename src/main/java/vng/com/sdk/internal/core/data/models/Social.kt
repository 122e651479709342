package vng.com.sdk.internal.core.data.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * One social network's settings under GameInfo's modules.social: the Google client id, or the
 * app id and client token that the GG sign-in checks against the manifest. Reading follows the
 * order of writing.
 */
class Social(
    @SerializedName("clientId")
    val clientId: String? = null,
    @SerializedName("appID")
    private val appID: String? = null,
    // the game info names Facebook's token facebookClientToken, and GG's clientToken
    @SerializedName(value = "clientToken", alternate = ["facebookClientToken"])
    val clientToken: String? = null
) : Parcelable {

    /** The app id: Facebook's appID; the GG sign-in's (GGID) is its clientId. */
    val appId: String? get() = appID ?: clientId

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(clientId)
        parcel.writeString(appId)
        parcel.writeString(clientToken)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Social> {
        override fun createFromParcel(parcel: Parcel): Social {
            return Social(
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Social?> {
            return arrayOfNulls(size)
        }
    }
}
