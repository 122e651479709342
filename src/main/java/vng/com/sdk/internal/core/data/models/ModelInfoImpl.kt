/*
 * Base Parcelable for data models, adding a source tag that starts as LOCAL and a toJson that
 * hands the object to GsonUtils.
 */
package vng.com.sdk.internal.core.data.models

import android.os.Parcel
import android.os.Parcelable
import vng.com.sdk.internal.FieldTarget
import vng.com.sdk.internal.SdkTrackingConstants
import vng.com.sdk.internal.core.helper.gson.GsonUtils

open class ModelInfoImpl: Parcelable{

    @FieldTarget
    internal var source: SdkTrackingConstants.DataSource = SdkTrackingConstants.DataSource.LOCAL

    internal open fun toJson() = GsonUtils.toJson(this)

    override fun describeContents(): Int = 0

    /**
     * Writes only a marker int, so source and any subclass fields that an override does not write
     * are not carried; createFromParcel reads that int and returns a new base instance.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<ModelInfoImpl> = object : Parcelable.Creator<ModelInfoImpl> {
            override fun createFromParcel(parcel: Parcel): ModelInfoImpl {
                parcel.readInt()
                return ModelInfoImpl()
            }

            override fun newArray(size: Int) = arrayOfNulls<ModelInfoImpl?>(size)
        }
    }
}
