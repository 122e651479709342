package vng.com.sdk.core.data.models

import android.os.Parcel
import android.os.Parcelable

/**
 * An IronSource mediation adapter the game uses, by its tag. Subclasses add the metadata that the
 * adapter needs; it is applied only when the game info configures the adapter.
 */
open class IronAdapter(val tag: String) : Parcelable {

    open fun defineMetaData(): Map<String, Any>? = null

    open fun defineMetaDataList(): Map<String, Any>? = null

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(tag)
    }

    companion object CREATOR : Parcelable.Creator<IronAdapter> {
        override fun createFromParcel(parcel: Parcel): IronAdapter = IronAdapter(parcel.readString()!!)

        override fun newArray(size: Int): Array<IronAdapter?> = arrayOfNulls(size)
    }
}
