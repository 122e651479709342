/*
 * Holds display settings for an app inbox screen: Gson fills the fields from JSON keys named by
 * @SerializedName, and the Parcelable methods carry the same values across Android parcels. Every
 * field is nullable and defaults to null, so a JSON object may leave any key out. writeToParcel
 * and CREATOR must handle the fields in the same positional order: nine strings, with the tabItems
 * string array in fourth place.
 */
package vng.com.sdk.core.data.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import vng.com.sdk.internal.core.data.models.VGSDKAppInboxStyle

data class VGSDKAppInboxCleverTapStyle(
    @SerializedName("title")
    var title: String? = null,

    @SerializedName("bgColor")
    var bgColor: String? = null,

    @SerializedName("firstTabItemTitle")
    var firstTabItemTitle: String? = null, // Title of the first tab item

    @SerializedName("tabItems")
    var tabItems: Array<String>? = null,

    @SerializedName("navBgColor")
    var navBgColor : String? = null,

    @SerializedName ("navTitleColor")
    var navTitleColor: String? = null,

    @SerializedName("indicatorColor")
    var indicatorColor: String? = null,

    @SerializedName("selectedTabColor")
    var selectedTabColor: String? = null,

    @SerializedName("unSelectedTabColor")
    var unSelectedTabColor: String? = null,

    @SerializedName("backButtonColor")
    var backButtonColor: String? = null,
) : VGSDKAppInboxStyle() {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<VGSDKAppInboxCleverTapStyle> {
            override fun createFromParcel(parcel: Parcel): VGSDKAppInboxCleverTapStyle {
                // Constructor arguments are positional, so each read here must match the field
                // written at the same position by writeToParcel.
                return VGSDKAppInboxCleverTapStyle(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.createStringArray(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<VGSDKAppInboxCleverTapStyle?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * 0 declares that the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * This write order sets the parcel layout. Adding, removing or reordering a field needs the
     * same change in createFromParcel, or every later field is read into the wrong property. flags
     * is ignored.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.title)
        dest.writeString(this.bgColor)
        dest.writeString(this.firstTabItemTitle)
        // A null tabItems is written as a null array, and createStringArray reads it back as null.
        dest.writeStringArray(this.tabItems)
        dest.writeString(this.navBgColor)
        dest.writeString(this.navTitleColor)
        dest.writeString(this.indicatorColor)
        dest.writeString(this.selectedTabColor)
        dest.writeString(this.unSelectedTabColor)
        dest.writeString(this.backButtonColor)
    }
}
