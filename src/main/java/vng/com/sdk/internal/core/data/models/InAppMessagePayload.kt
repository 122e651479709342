/*
 * Holds the optional display content of an in-app message: text, image, actions, dismiss settings,
 * and web view mode and URL, each null by default. writeToParcel writes a presence int before
 * every nullable non-string value, and ParcelCreator reads the same sequence. Each action is
 * passed to InappMessageAction's writer and CREATOR. This payload is written inline inside
 * InAppMessageModel's parcel, so any change to the field count or order here shifts every value
 * read after it.
 */
package vng.com.sdk.internal.core.data.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import vng.com.sdk.internal.ScreenMode

data class InAppMessagePayload(
        @SerializedName("title")
        val title: String? = null,
        @SerializedName("body")
        val body: String? = null,
        @SerializedName("imageUrl")
        val imageUrl: String? = null,
        @SerializedName("actions")
        val actions: List<InappMessageAction>? = null,
        @SerializedName("dismissAfter")
        val dismissAfter: Int? = null,
        @SerializedName("allowDismissByTapOutside")
        val allowDismissByTapOutside: Boolean? = null,
        @SerializedName("disableDismissByTapOutside")
        val disableDismissByTapOutside: Boolean? = null,
        @SerializedName("webviewType")
        val webviewType: ScreenMode? = null,
        @SerializedName("webviewUrl")
        val webviewUrl: String? = null,
): ModelInfoImpl() {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flag: Int) {
        // Nullable strings need no presence marker because writeString and readString carry null
        // themselves.
        dest.writeString(title)
        dest.writeString(body)
        dest.writeString(imageUrl)
        // Each nullable value is preceded by a 0/1 presence marker
        if (actions == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The count goes before the items so the reader knows how many actions to read; two
            // actions write 1, then 2, then the four strings of each action.
            dest.writeInt(actions.size)
            actions.forEach {
                it.writeToParcel(dest,flag)
            }
        }
        if (dismissAfter == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(dismissAfter)
        }
        if (allowDismissByTapOutside == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // Booleans are stored as ints: false writes 1 then 0, while null writes only 0.
            dest.writeInt(if(allowDismissByTapOutside) 1 else 0)
        }
        if (disableDismissByTapOutside == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if(disableDismissByTapOutside) 1 else 0)
        }
        if (webviewType == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeString(webviewType.name)
        }
        dest.writeString(webviewUrl)
    }

    companion object{
        @JvmField
        val CREATOR: Parcelable.Creator<InAppMessagePayload> = ParcelCreator()
    }

    internal class ParcelCreator : Parcelable.Creator<InAppMessagePayload>{
        override fun createFromParcel(parcel: Parcel): InAppMessagePayload {
            val title = parcel.readString()
            val body = parcel.readString()
            val imageUrl = parcel.readString()
            // A 0 marker gives null; otherwise MutableList(count) calls createFromParcel count
            // times in index order, and each call reads one action's fields.
            val actions: List<InappMessageAction>? = if(parcel.readInt() == 0) null
            else {
                val count = parcel.readInt()
                MutableList(count) {
                    InappMessageAction.CREATOR.createFromParcel(parcel)
                }
            }
            val dismissAfter: Int? = if (parcel.readInt() == 0) null else parcel.readInt()
            // The second int is the boolean itself, so any non-zero value reads as true.
            val dismissByTapOutSide: Boolean? = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            val disableDismissByTapOutside: Boolean? = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            // A null name from readString becomes an empty string, and valueOf throws for that or
            // for any name not in ScreenMode.
            val webviewType = if (parcel.readInt() == 0) null else ScreenMode.valueOf(parcel.readString().orEmpty())
            val webviewUrl = parcel.readString()
            return InAppMessagePayload(
                    title = title,
                    body = body,
                    imageUrl = imageUrl,
                    actions = actions,
                    dismissAfter = dismissAfter,
                    allowDismissByTapOutside = dismissByTapOutSide,
                    disableDismissByTapOutside = disableDismissByTapOutside,
                    webviewType = webviewType,
                    webviewUrl = webviewUrl
            )
        }

        override fun newArray(size: Int): Array<InAppMessagePayload?> {
            return arrayOfNulls(size)
        }

    }
}
