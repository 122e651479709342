/*
 * Describes one child entry of an event button, parsed from JSON with Gson and passed between
 * Android components as a Parcelable. The Parcel constructor reads fields in exactly the order
 * writeToParcel writes them. openSupportPage decides which link to hand to its callback. An
 * ordinary entry yields its stored link, while the support entry builds a signed query from the
 * last user, the game info and the SDK configuration.
 */
package vng.com.sdk.internal.core.data.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import vng.com.sdk.internal.PassSdk
import vng.com.sdk.internal.combineDataStores
import vng.com.sdk.internal.currentTimeSeconds
import vng.com.sdk.internal.core.helper.lib352.NativeCodec

/**
 * @className EventButtonChildData.
 */
data class EventButtonChildData(
    @SerializedName("image")
    val image: String? = null,
    @SerializedName("image_reddot")
    val imageRedDot: String? = null,
    @SerializedName("index")
    val index: Int = 0,
    @SerializedName("link")
    val link: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("show")
    val show: Boolean = false,
    @SerializedName("static_version")
    val staticVersion: Int? = null,
    @SerializedName("timestamp")
    val timestamp: Int? = null
): ModelInfoImpl(), Parcelable {
    /**
     * staticVersion and timestamp each come after a presence flag: 0 means null, and otherwise the
     * next int is the value. show arrives as an int, and any non-zero value means true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt() != 0,
        if (parcel.readInt() == 0) {
            null
        } else {
            parcel.readInt()
        },
        if (parcel.readInt() == 0) {
            null
        } else {
            parcel.readInt()
        }
    ) {
    }
    
    fun getIndexValue(): Int {
        return index
    }
    
    fun getLinkAddress(): String? {
        return link
    }
    
    fun isShow(): Boolean {
        return show
    }
    
    fun getStaticVersionValue(): Int? {
        return staticVersion
    }
    
    fun getTimestampValue(): Int? {
        return timestamp
    }
    
    fun openSupportPage(callback: (String) -> Unit) {
        // A timestamp of -1 marks the support entry, whose signed URL is built from the current user
        if (timestamp == null || timestamp != -1) {
            // Any other timestamp, including null, returns the stored link directly, and a null
            // link becomes an empty string.
            callback.invoke(link ?: "")
        } else {
            // The URL is built only inside the lambda given to combineDataStores, which supplies
            // the user and SDK configuration. openSupportPage itself returns nothing.
            PassSdk.instance.userConfig.combineDataStores(PassSdk.instance.gameConfig) { userConfig, sdkConfig ->
                val userInfo = userConfig.getLastUserInfo()
                val gameInfo = PassSdk.instance.gameInfoLazy.get() as GameInfo
                val ts = currentTimeSeconds()
                // With no last user, token falls back to empty and iType to null, so the array
                // holds the text "null" for the type.
                val token = userInfo?.userId ?: ""
                val iType = userInfo?.loginType?.value
                val arr = arrayOf(token, iType.toString(), ts)
                // The inputs are token, login type and ts in that order, and the same ts is also
                // placed in the query string.
                val sig = NativeCodec.joinStrings(arr)
                // Missing user fields are interpolated as the text "null", and rolename, level,
                // guild, content and serverid are sent empty.
                callback.invoke(String.format("https://login-%s.gameportal.example/", gameInfo.gameId)
                    .plus("/?do=Cskh.show&token=${userInfo?.tokenForBusiness}&accType=${userInfo?.loginType?.value}&userId=${userInfo?.userId}&os=android&packageName=${PassSdk.instance.contextSDK.packageName}&deviceId=${sdkConfig.deviceID}&rolename=&level=&guild=&content=&serverid=&sig=$sig&ts=${ts}&gameID=${gameInfo.gameId}"))
            }
        }
    }
    
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(image)
        dest.writeString(imageRedDot)
        dest.writeInt(index)
        dest.writeString(link)
        dest.writeString(name)
        dest.writeInt(if (show) 1 else 0)
        // Mirrors the constructor: a flag of 0 for null, or 1 followed by the value.
        if (staticVersion == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(staticVersion)
        }
        if (timestamp == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(timestamp)
        }
    }
    
    override fun describeContents(): Int {
        return 0
    }
    
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<EventButtonChildData> {
            override fun createFromParcel(parcel: Parcel): EventButtonChildData {
                return EventButtonChildData(parcel)
            }
            
            override fun newArray(size: Int): Array<EventButtonChildData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
