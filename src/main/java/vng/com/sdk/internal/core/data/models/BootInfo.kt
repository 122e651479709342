/*
 * Holds boot-time configuration groups parsed by Gson and lets the whole object move between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor are a matched pair:
 * both handle every field in one fixed order, with each nested object behind a 0/1 presence flag,
 * so any change to one must be made in the other.
 */
package vng.com.sdk.internal.core.data.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import vng.com.sdk.internal.FieldTarget

/**
 * @className BootInfo
 */
class BootInfo internal constructor(
    @SerializedName("bann") var bann: Bann? = null,
    @SerializedName("notify") var notify: Notify? = null,
    @SerializedName("local_push") var localPush: LocalPush? = null,
    @SerializedName("login_channel") var loginChannel: LoginChannel? = null,
    @SerializedName("appsflyer") var appsflyer: Appsflyer? = null,
    @SerializedName("translate") internal var translate: Translate? = null,
    @SerializedName("updateDate") var updateDate: Long = System.currentTimeMillis(),
    @SerializedName("vn_policy_13") var policy13: Policy13? = null,
    @SerializedName("secure_account_status") var secureAccountStatus: Int = 0,
    @FieldTarget
    @SerializedName("is_from_request")
    var isFromRequest: Boolean = true
) : ModelInfoImpl(), Parcelable {
    /**
     * Reads back what writeToParcel wrote, in the same order. Each readInt before a nested object
     * is its presence flag: for example, a 0 for bann yields null, and the next int is then
     * notify's flag. The updateDate read here replaces the current-time default.
     */
    constructor(parcel: Parcel) : this(
        if(parcel.readInt() == 0) null else Bann.CREATOR.createFromParcel(parcel),
        if(parcel.readInt() == 0) null else Notify.CREATOR.createFromParcel(parcel),
        if(parcel.readInt() == 0) null else LocalPush.CREATOR.createFromParcel(parcel),
        if(parcel.readInt() == 0) null else LoginChannel.CREATOR.createFromParcel(parcel),
        if(parcel.readInt() == 0) null else Appsflyer.CREATOR.createFromParcel(parcel),
        if(parcel.readInt() == 0) null else Translate.CREATOR.createFromParcel(parcel),
        parcel.readLong(),
        if(parcel.readInt() != 0) Policy13.CREATOR.createFromParcel(parcel) else null,
        parcel.readInt(),
        parcel.readInt() != 0
    ) {
    }
    
    /**
     * Nested objects write themselves after a flag of 1, so a null costs only a single int 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        if(bann == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            bann!!.writeToParcel(dest, flags)
        }
        if(notify == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            notify!!.writeToParcel(dest, flags)
        }
        if(localPush == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            localPush!!.writeToParcel(dest, flags)
        }
        if(loginChannel == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            loginChannel!!.writeToParcel(dest, flags)
        }
        if(appsflyer == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            appsflyer!!.writeToParcel(dest, flags)
        }
        if(translate == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            translate!!.writeToParcel(dest, flags)
        }
        // updateDate and secureAccountStatus cannot be null, so they are written raw with no flag.
        dest.writeLong(updateDate)
        if(policy13 == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            policy13!!.writeToParcel(dest, flags)
        }
        dest.writeInt(secureAccountStatus)
        // The reader treats any non-zero int as true.
        dest.writeInt(if(isFromRequest) 1 else 0)
    }
    
    override fun describeContents(): Int {
        return 0
    }
    
    companion object {
        @JvmField val CREATOR = Creator()
    }
    class Creator : Parcelable.Creator<BootInfo>{
        override fun createFromParcel(parcel: Parcel): BootInfo {
            return BootInfo(parcel)
        }
        
        /**
         * Returns a sized array of nulls for the framework to fill.
         */
        override fun newArray(size: Int): Array<BootInfo?> {
            return arrayOfNulls(size)
        }
    }
}
