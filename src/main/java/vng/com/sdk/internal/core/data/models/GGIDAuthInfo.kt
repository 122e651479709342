/*
 * Keeps the token set of a signed-in session, read from JSON, and moves it across a Parcel as six
 * strings in declaration order.
 */
package vng.com.sdk.internal.core.data.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class GGIDAuthInfo(
    @SerializedName("accessToken")
    var accessToken: String,
    @SerializedName("tokenType")
    var tokenType: String,
    @SerializedName("refreshToken")
    var refreshToken: String,
    @SerializedName("socialId")
    var socialId: String,
    @SerializedName("socialAccessToken")
    var socialAccessToken: String,
    @SerializedName("signInMethod")
    var signInMethod: String? = null
) : ModelInfoImpl() {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GGIDAuthInfo> =
            GGIDAuthInfoCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The first five fields are non-null, so they always go out as real strings; only signInMethod
     * may be written as null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(accessToken)
        dest.writeString(tokenType)
        dest.writeString(refreshToken)
        dest.writeString(socialId)
        dest.writeString(socialAccessToken)
        dest.writeString(signInMethod)
    }

    class GGIDAuthInfoCreator : Parcelable.Creator<GGIDAuthInfo> {
        /**
         * Each of the first five reads is forced non-null with !!, matching what writeToParcel
         * writes; a Parcel holding a null in those slots throws instead of building the object.
         */
        override fun createFromParcel(parcel: Parcel): GGIDAuthInfo {
            return GGIDAuthInfo(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<GGIDAuthInfo?> {
            return arrayOfNulls(size)
        }
    }
}
