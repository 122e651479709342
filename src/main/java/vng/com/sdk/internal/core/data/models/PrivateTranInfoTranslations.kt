/*
 * Holds one translated text string and parcels it as a single nullable string, read back by
 * CREATOR in the same position.
 */
package vng.com.sdk.internal.core.data.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class PrivateTranInfoTranslations(
    @SerializedName("translatedText")
    var translatedText: String? = null
) : ModelInfoImpl() {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.translatedText)
    }

    companion object CREATOR : Parcelable.Creator<PrivateTranInfoTranslations> {
        override fun createFromParcel(parcel: Parcel): PrivateTranInfoTranslations {
            // Reads exactly one string, so a caller parceling several items in a row stays
            // aligned.
            return PrivateTranInfoTranslations(parcel.readString())
        }

        override fun newArray(size: Int): Array<PrivateTranInfoTranslations?> {
            return arrayOfNulls(size)
        }
    }
}
