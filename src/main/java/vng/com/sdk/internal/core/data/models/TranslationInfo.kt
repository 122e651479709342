/*
 * Holds a source text and its translation, and parcels the two strings in that order.
 */
package vng.com.sdk.internal.core.data.models

import android.os.Parcel
import android.os.Parcelable

class TranslationInfo @JvmOverloads constructor(
    val text: String = "",
    var translation: String? = ""
) :
    Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(text)
        dest.writeString(translation)
    }

    internal class TranslationInfoCreator : Parcelable.Creator<TranslationInfo> {
        override fun createFromParcel(parcel: Parcel): TranslationInfo {
            // The non-null assertion on text holds for parcels written by writeToParcel, because
            // text is non-null; translation may come back null.
            return TranslationInfo(parcel.readString()!!, parcel.readString())
        }

        override fun newArray(size: Int): Array<TranslationInfo?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TranslationInfo> = TranslationInfoCreator()
    }

}
