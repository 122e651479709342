/*
 * Describes one action of an in-app message: a label, a PopupActionType, and optional value and
 * style strings. All four fields are written and read as strings in the same order, with the type
 * stored by its enum name. InAppMessagePayload places these records back to back in its parcel.
 */
package vng.com.sdk.internal.core.data.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import vng.com.sdk.internal.PopupActionType

data class InappMessageAction(
        @SerializedName("label")
        val label: String,
        @SerializedName("type")
        val type: PopupActionType,
        @SerializedName("value")
        val value: String? = null,
        @SerializedName("style")
        val style: String? = null,
) :
        ModelInfoImpl() {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flag: Int) {
        dest.writeString(label)
        dest.writeString(type.name)
        dest.writeString(value)
        dest.writeString(style)
    }

    companion object{
        @JvmField
        val CREATOR: Parcelable.Creator<InappMessageAction> = ParcelCreator()
    }

    internal class ParcelCreator : Parcelable.Creator<InappMessageAction> {
        override fun createFromParcel(parcel: Parcel): InappMessageAction {
            // Label and type are read with !!, so a null for either throws, and valueOf throws for
            // an unknown type name.
            return InappMessageAction(
                    label = parcel.readString()!!,
                    type = PopupActionType.valueOf(parcel.readString()!!),
                    value = parcel.readString(),
                    style = parcel.readString(),
            )
        }

        override fun newArray(size: Int): Array<InappMessageAction?> {
            return arrayOfNulls(size)
        }


    }
}
