package vng.com.sdk.internal.core.data.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

/**
 * Carries a show flag, a list of PolicyLink entries and three style objects for a dialog and its
 * agree and disagree buttons, and can be passed through Parcel. The list is written as a count
 * followed by each link, then the three styles in a fixed order that createFromParcel reads back
 * the same way.
 */
class Policy13(
    @SerializedName("show")
    var show: Boolean = false,
    @SerializedName("links")
    var links: List<PolicyLink> = ArrayList(),
    @SerializedName("dialog")
    var dialog: DialogStyle,
    @SerializedName("dialog_button_agree")
    var btnAgree: DialogButtonStyle,
    @SerializedName("dialog_button_disagree")
    var btnDisagree: DialogButtonStyle,
) : ModelInfoImpl() {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (show) 1 else 0)
        // The count comes first so the reader knows how many links to read before the style
        // objects start.
        parcel.writeInt(links.size)
        for (link in links) {
            parcel.writeParcelable(link, flags)
        }
        parcel.writeParcelable(dialog, flags)
        parcel.writeParcelable(btnAgree, flags)
        parcel.writeParcelable(btnDisagree, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Policy13> = object : Parcelable.Creator<Policy13> {
            override fun createFromParcel(parcel: Parcel): Policy13 {
                val show = parcel.readInt() != 0
                val linksSize = parcel.readInt()
                val links = mutableListOf<PolicyLink>()
                for (i in 0 until linksSize) {
                    // Policy13's class loader is passed so the parcel can find the app's own
                    // classes; a link that reads back null is skipped, so the list may come back
                    // shorter than the count.
                    val link = parcel.readParcelable<PolicyLink>(Policy13::class.java.classLoader)
                    link?.let { links.add(it) }
                }
                val dialog = parcel.readParcelable<DialogStyle>(Policy13::class.java.classLoader)
                val btnAgree =
                    parcel.readParcelable<DialogButtonStyle>(Policy13::class.java.classLoader)
                val btnDisagree =
                    parcel.readParcelable<DialogButtonStyle>(Policy13::class.java.classLoader)
                // The non-null assertions hold for parcels from writeToParcel, since the three
                // styles are non-null there; a parcel with null in any of those places throws
                // NullPointerException.
                return Policy13(show, links, dialog!!, btnAgree!!, btnDisagree!!)
            }

            override fun newArray(size: Int): Array<Policy13?> {
                return arrayOfNulls(size)
            }
        }
    }
}
