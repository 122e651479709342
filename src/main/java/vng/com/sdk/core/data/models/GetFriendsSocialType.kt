/*
 * Sealed, parcelable description of which social network to fetch friends from and with what
 * paging; the Facebook case carries an offset and a count and fixes socialType to FACEBOOK.
 */
package vng.com.sdk.core.data.models

import android.os.Parcel
import android.os.Parcelable
import vng.com.sdk.core.enums.SocialType

sealed class GetFriendsSocialType(val socialType: SocialType) : Parcelable {

    data class Facebook(
        val offset: Int,
        val count: Int,
    ) : GetFriendsSocialType(SocialType.FACEBOOK) {

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Facebook> {
                override fun createFromParcel(dest: Parcel): Facebook {
                    return Facebook(dest.readInt(), dest.readInt())
                }

                override fun newArray(size: Int): Array<Facebook?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * socialType is not written, since the subclass restores it; only offset then count go
         * into the parcel, in the order createFromParcel reads them.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(offset)
            dest.writeInt(count)
        }
    }
}
