/*
 * Models the social operations a caller can request as a Parcelable sealed hierarchy, so that a
 * choice can travel in a Bundle or Intent. Variants that carry a payload use @Parcelize. The three
 * payload-free singletons write and read a one-int marker themselves. Their creators hand back the
 * existing object, so an unparceled value still equals GET_PROFILE, NOTHING or SIGN_OUT under ==
 * and matches its when-branch.
 */
package vng.com.sdk.internal.core.ui.fragments.social

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import vng.com.sdk.core.data.models.GetFriendsSocialType
import vng.com.sdk.core.data.models.InviteFriendsSocialType
import vng.com.sdk.core.data.models.ShareType
import vng.com.sdk.internal.core.data.models.LoginMode

sealed class SocialAction : Parcelable {

    object GET_PROFILE : SocialAction() {
        override fun describeContents(): Int = 0

        // Only a marker value is written; reading always yields the singleton
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<GET_PROFILE> = object : Parcelable.Creator<GET_PROFILE> {
            override fun createFromParcel(parcel: Parcel): GET_PROFILE {
                // Consumes the marker written above so that the parcel position stays aligned for
                // any values read after this one.
                parcel.readInt()
                return GET_PROFILE
            }

            override fun newArray(size: Int): Array<GET_PROFILE?> {
                return arrayOfNulls(size)
            }

        }
    }

    /**
     * Parcelize generates writeToParcel, describeContents and CREATOR from the constructor
     * property, so loginMode's type must be one it can write, such as an enum or a Parcelable.
     */
    @Parcelize
    data class LOGIN(val loginMode: LoginMode) : SocialAction()

    /**
     * Uses the same single-marker scheme as GET_PROFILE.
     */
    object NOTHING : SocialAction() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<NOTHING> = object : Parcelable.Creator<NOTHING> {
            override fun createFromParcel(parcel: Parcel): NOTHING {
                parcel.readInt()
                return NOTHING
            }

            override fun newArray(size: Int): Array<NOTHING?> {
                return arrayOfNulls(size)
            }

        }
    }

    @Parcelize
    data class SHARE_TO_SOCIAL(val shareType: ShareType) : SocialAction()

    @Parcelize
    data class GET_FRIENDS(val getFriendsSocialType: GetFriendsSocialType) : SocialAction()

    @Parcelize
    data class INVITE_FRIENDS(val inviteFriendsSocialType: InviteFriendsSocialType) : SocialAction()

    object SIGN_OUT : SocialAction() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<SIGN_OUT> = object : Parcelable.Creator<SIGN_OUT> {
            override fun createFromParcel(parcel: Parcel): SIGN_OUT {
                parcel.readInt()
                return SIGN_OUT
            }

            override fun newArray(size: Int): Array<SIGN_OUT?> {
                return arrayOfNulls(size)
            }

        }
    }

}
