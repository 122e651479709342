/*
 * Holds country and language details read from JSON and moves them across a Parcel as six strings
 * in declaration order.
 */
package vng.com.sdk.internal.core.data.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Every field but flag defaults to an empty string instead of null.
 */
class IPInfo(
    @SerializedName("country")
    var country: String = "",
    @SerializedName("country_language")
    var countryLanguage: String = "",
    @SerializedName("default_lang")
    var defaultLang: String = "",
    @SerializedName("flag")
    var flag: String? = null,
    @SerializedName("country_code")
    var countryCode: String = "",
    @SerializedName("country_login")
    var countryLogin: String = ""
) : ModelInfoImpl() {

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<IPInfo> = IPInfoCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must match the creator's reads exactly, because a Parcel holds no field
     * names.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(country)
        dest.writeString(countryLanguage)
        dest.writeString(defaultLang)
        dest.writeString(flag)
        dest.writeString(countryCode)
        dest.writeString(countryLogin)
    }

    class IPInfoCreator : Parcelable.Creator<IPInfo> {
        /**
         * Every read except the fourth, flag, is forced non-null with !!; since those fields
         * cannot hold null, writeToParcel always writes a string there.
         */
        override fun createFromParcel(parcel: Parcel): IPInfo {
            return IPInfo(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<IPInfo?> {
            return arrayOfNulls(size)
        }
    }
}
