/*
 * Carries a login popup's notify text and show flag, filled by Gson through the serialized names,
 * and flattens them to a Parcel and back. The Parcel layout is the string followed by an int, and
 * CREATOR must read them in that same order.
 */
package vng.com.sdk.internal.core.data.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PopupLogin(
    @SerializedName("notify")
    val notify: String? = null,
    @SerializedName("show")
    val show: Boolean = false) : ModelInfoImpl(), Parcelable {
     override fun describeContents(): Int {
         return 0
     }

     override fun writeToParcel(dest: Parcel, flags: Int) {
         dest.writeString(notify)
         // Stored as 1 or 0; the reader treats any nonzero int as true.
         dest.writeInt(if (show) 1 else 0)
     }

     override fun equals(other: Any?): Boolean {
         if (this === other) return true
         if (other !is PopupLogin) return false

         if (notify != other.notify) return false
         if (show != other.show) return false

         return true
     }

     override fun hashCode(): Int {
         var result = notify?.hashCode() ?: 0
         // With notify null and show false this gives 0 * 31 + 1237 = 1237.
         result = 31 * result + show.hashCode()
         return result
     }

     companion object CREATOR : Parcelable.Creator<PopupLogin> {
         override fun createFromParcel(parcel: Parcel): PopupLogin {
             return PopupLogin(parcel.readString(), parcel.readInt() != 0)
         }

         override fun newArray(size: Int): Array<PopupLogin?> {
             return arrayOfNulls(size)
         }
     }

 }
