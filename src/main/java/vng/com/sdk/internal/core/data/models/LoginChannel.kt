/*
 * Carries the login channel across a Parcel. writeToParcel writes the items, then a 0/1 flag for
 * support followed by support's own fields when it is present, then authType. createFromParcel
 * reads them back in that same order, so a change on one side must be matched on the other.
 */
package vng.com.sdk.internal.core.data.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/** The boot info's login channel: the login buttons, the support block and the sign-in method. */
class LoginChannel(
    @SerializedName("items") var items: List<ItemData>? = null,
    @SerializedName("support") var support: Support? = null,
    @SerializedName("auth_type") var authType: String? = null
) : ModelInfoImpl(), Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeTypedList(items)
        dest.writeInt(if (support == null) 0 else 1)
        support?.writeToParcel(dest, flags)
        dest.writeString(authType)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<LoginChannel> {
        /**
         * Kotlin evaluates the arguments left to right, which keeps the reads in write order.
         */
        override fun createFromParcel(parcel: Parcel) = LoginChannel(
            parcel.createTypedArrayList(ItemData.CREATOR),
            if (parcel.readInt() == 0) null else Support.createFromParcel(parcel),
            parcel.readString()
        )

        override fun newArray(size: Int): Array<LoginChannel?> = arrayOfNulls(size)
    }
}
