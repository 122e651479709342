/*
 * Sealed, parcelable description of a friend invitation per social network; the Facebook case
 * carries the invite message and a SocialFriendType, with socialType fixed to FACEBOOK.
 */
package vng.com.sdk.core.data.models

import android.os.Parcel
import android.os.Parcelable
import vng.com.sdk.core.enums.SocialFriendType
import vng.com.sdk.core.enums.SocialType

sealed class InviteFriendsSocialType(val socialType: SocialType) : Parcelable {

    data class Facebook(
        val message: String,
        val friendType: SocialFriendType,
    ) : InviteFriendsSocialType(SocialType.FACEBOOK) {

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Facebook> {
                override fun createFromParcel(dest: Parcel): Facebook {
                    // friendType travels as its enum name and comes back through valueOf, which
                    // throws IllegalArgumentException if the name matches no current constant, so
                    // renaming a constant breaks reading parcels written before the rename.
                    return Facebook(dest.readString()!!, SocialFriendType.valueOf(dest.readString()!!))
                }

                override fun newArray(size: Int): Array<Facebook?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(message)
            dest.writeString(friendType.name)
        }
    }
}
