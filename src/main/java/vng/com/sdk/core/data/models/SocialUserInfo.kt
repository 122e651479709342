/*
 * Holds a social-login user's profile and credential strings. It converts itself to the legacy
 * gtsdk SocialUserInfo by serializing to JSON with GsonUtils and parsing that JSON back. It
 * implements Parcelable by hand, so writeToParcel and Creator.createFromParcel must handle the
 * same thirteen values in the same constructor order.
 */
package vng.com.sdk.core.data.models

import android.os.Parcel
import android.os.Parcelable
import vng.com.sdk.internal.LoginType
import vng.com.sdk.internal.core.data.models.ModelInfoImpl
import vng.com.sdk.internal.core.helper.gson.GsonUtils

open class SocialUserInfo(
    @JvmField val userID: String? = null,
    val tokenForBusiness: String? = null,
    val userToken: String? = null,
    @JvmField val name: String? = null,
    @JvmField val email: String? = null,
    @JvmField val birthday: String? = null,
    @JvmField val gender: String? = null,
    @JvmField val avatarImageURL: String? = null,
    internal open val loginType: LoginType = LoginType.UNKNOWN,
    val password: String? = null,
    val confirmPassword: String? = null,
    val clientID: String? = null,
    val accessToken: String? = null
) : ModelInfoImpl() {

    /** Converts to the legacy SDK model by round-tripping through JSON. */
    internal fun toOldSocialUserInfo(): vng.com.gtsdk.core.model.SocialUserInfo = GsonUtils.fromJson(
        GsonUtils.toJson(this),
        vng.com.gtsdk.core.model.SocialUserInfo::class.java
    )

    override fun describeContents(): Int = 0

    /**
     * Parcel has no field names, so this write order is the format. Moving or adding a field here
     * without the same change in createFromParcel shifts every later value on read.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(userID)
        dest.writeString(tokenForBusiness)
        dest.writeString(userToken)
        dest.writeString(name)
        dest.writeString(email)
        dest.writeString(birthday)
        dest.writeString(gender)
        dest.writeString(avatarImageURL)
        // The enum is stored as its name string, and createFromParcel turns it back with
        // LoginType.valueOf. A name missing from LoginType throws on read.
        dest.writeString(loginType.name)
        dest.writeString(password)
        dest.writeString(confirmPassword)
        dest.writeString(clientID)
        dest.writeString(accessToken)
    }

    class Creator : Parcelable.Creator<SocialUserInfo> {
        /**
         * Always builds a base SocialUserInfo, so a subclass needs its own CREATOR to come back as
         * itself.
         */
        override fun createFromParcel(parcel: Parcel): SocialUserInfo = SocialUserInfo(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            LoginType.valueOf(parcel.readString()!!),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
        )

        override fun newArray(size: Int): Array<SocialUserInfo?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SocialUserInfo> = Creator()
    }
}
