/*
 * Holds a game role's name, level, guild, server ID and role ID, builds a web link from them, and
 * stores them in an Android Parcel. getLink reads the user and game config stores together. With
 * no last user it hands back an empty string. Otherwise it computes a sig from '#'-joined fields,
 * then observes the game config store again to assemble the URL. The result only ever arrives
 * through the callback, never as a return value. writeToParcel and CREATOR must keep the same
 * five-string order.
 */
package vng.com.sdk.core.data.models

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import vng.com.sdk.internal.CallbackWithScope
import vng.com.sdk.internal.PassSdk
import vng.com.sdk.internal.combineDataStores
import vng.com.sdk.internal.countryValue
import vng.com.sdk.internal.deviceTokenValue
import vng.com.sdk.internal.languageTag
import vng.com.sdk.internal.core.data.models.ModelInfoImpl
import vng.com.sdk.internal.core.helper.SdkLogger
import vng.com.sdk.internal.core.helper.lib352.NativeCodec
import vng.com.sdk.internal.currentTimeSeconds
import vng.com.sdk.internal.observeDataStore

/**
 * Every field is nullable and mutable. A null field becomes the text "null" in its sig piece
 * because of the string template.
 */
open class UserNotificationInfo(
    var roleName: String? = null,
    var level: String? = null,
    var guild: String? = null,
    var serverId: String? = null,
    var roleId: String? = null
) : ModelInfoImpl(), Parcelable {

    /**
     * Delivers the link through callback. The string is empty when the user config has no
     * lastUserInfo.
     */
    open fun getLink(callback: (String) -> Unit) {

        val passSdk = PassSdk.getInstance()
        val userConfig = passSdk.userConfig
        val gameConfig = passSdk.gameConfig

        combineDataStores(userConfig, gameConfig) { userConfig, sdkConfig ->
            val userInfo = userConfig.lastUserInfo
            if (userInfo != null) {
                // Game info is fetched only once a last user exists, and gameId and payment come
                // from this single read.
                val gameInfo = PassSdk.getInstance().gameInfoLazy.get()
                val loginType = userInfo.loginType.accType
                val country = sdkConfig.countryValue
                // For example, accType 3 with countryLogin "VN" gives "3_VN". A null country gives
                // "3_null".
                val keyMetric = "${loginType}_${country?.countryLogin}"
                // The timestamp is taken here, before the second config read, so ts in the URL
                // reflects this moment.
                val ts = currentTimeSeconds()
                val lang = sdkConfig.languageTag
                // The first piece is wrapped in '#' and the others end with '#', except the last.
                // The last piece is the payment secret key, or empty when payment is null. The
                // role fields go in raw here, while the URL encodes them.
                val sig = NativeCodec.joinStrings(
                    arrayOf(
                        "#${gameInfo.gameId}#",
                        "$roleName#",
                        "$level#",
                        "$guild#",
                        "$serverId#",
                        "${userInfo.userId}#",
                        "$keyMetric#",
                        "$lang#",
                        "$roleId#",
                        "${gameInfo.payment?.secretKey ?: ""}"
                    )
                )

                // Build the link once the current SDK config is available
                observeDataStore(
                    PassSdk.getInstance().gameConfig,
                    CallbackWithScope(onSuccess = { config ->
                        val hostname = String.format("https://login-%s.games.example/", gameInfo.gameId)
                        val query = "/?do=WebView.show&token=${config.deviceTokenValue}&accType=$loginType&userId=${userInfo.userId}&lang=$lang&os=android&packageName=${PassSdk.getInstance().contextSDK.packageName}&deviceId=${config.deviceID}&rolename=${Uri.encode(roleName)}&level=${Uri.encode(level)}&guild=${Uri.encode(guild)}&roleID=${Uri.encode(roleId)}&serverid=${Uri.encode(serverId)}&sig=$sig&ts=$ts&gameID=${gameInfo.gameId}"
                        val url = "$hostname$query"

                        SdkLogger.log(SdkLogger.LogType.CONFIGURATION, "Generated link: $hostname")
                        callback(url)
                    })
                )
            } else {
                // An empty string signals that no user is logged in. Callers need to check for it
                // before using the link.
                callback("")
            }
        }
    }

    /**
     * No file descriptors are written, so the flags mask is 0.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order is roleName, level, guild, serverId, roleId. createFromParcel reads by
     * position, so both must change together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(roleName)
        dest.writeString(level)
        dest.writeString(guild)
        dest.writeString(serverId)
        dest.writeString(roleId)
    }

    /**
     * Rebuilds the object through the constructor in the same positional order that writeToParcel
     * uses.
     */
    companion object CREATOR : Parcelable.Creator<UserNotificationInfo> {

        override fun createFromParcel(parcel: Parcel): UserNotificationInfo = UserNotificationInfo(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
        )

        override fun newArray(size: Int): Array<UserNotificationInfo?> = arrayOfNulls(size)
    }
}
