/*
 * Describes a game's configuration read from JSON, with its optional module settings reached
 * through shortcut properties that return null when modules is null. version builds a string from
 * PassSdk's versionName and versionCode. writeToParcel and GameInfoCreator move the object across
 * a Parcel in one shared order, with modules behind a presence flag.
 */
package vng.com.sdk.internal.core.data.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import vng.com.sdk.core.enums.SocialType
import vng.com.sdk.internal.PassSdk
import vng.com.sdk.internal.SdkPathType

/**
 * protectAccountCounter is the only mutable field, defaults to 3 and is written last into the
 * Parcel.
 */
class GameInfo(
    @SerializedName("appsFlyerDevKey")
    val appsFlyerDevKey: String? = null,
    @SerializedName("gameID")
    @get:JvmName("gameIdValue")
    val gameId: String? = null,
    @SerializedName("gameVersion")
    val gameVersion: String? = null,
    @SerializedName("modules")
    val modules: Modules? = null,
    @SerializedName("protectAccountCounter")
    var protectAccountCounter: Int = 3
) : Parcelable {

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<GameInfo> = GameInfoCreator()
    }

    val aiHelp: AiHelp?
        get() {
            return modules?.aiHelp
        }

    val socialMap: HashMap<SocialType, Social>?
        get() {
            return modules?.social
        }

    val socketMap: HashMap<SdkPathType, Socket>?
        get() {
            return modules?.socket
        }

    val ironSource: IronSource?
        get() {
            return modules?.ironSource
        }

    val payment: Payment?
        get() {
            return modules?.payment
        }

    val thinkingData: ThinkingData?
        get() {
            return modules?.thinkingData
        }

    val voice: Voice?
        get() {
            return modules?.voice
        }

    // The call forms that other callers use.
    fun getGameId(): String? = gameId

    fun getVersion(): String = version

    // Falls back to the configured game version when both SDK parts are empty
    @get:JvmName("versionValue")
    val version: String
        get() {
            var value: String =
                PassSdk.instance.versionName + "_" + PassSdk.instance.versionCode
            // For example, a versionName of 1.2 and a versionCode of 5 give 1.2_5; the result is
            // exactly an underscore only when both add nothing.
            if (value == "_") {
                value = gameVersion ?: ""
            }
            return value
        }

    /**
     * Yields null when modules is missing, when its social map is missing, or when the map has no
     * entry for type.
     */
    fun getSocial(type: SocialType): Social? {
        return modules?.social?.get(type)
    }

    fun getSocket(socketMode: SdkPathType): Socket? {
        return modules?.socket?.get(socketMode)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(appsFlyerDevKey)
        dest.writeString(gameId)
        dest.writeString(gameVersion)
        // The presence flag lets the creator skip reading Modules when none was written.
        if (modules == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            modules.writeToParcel(dest, flags)
        }
        dest.writeInt(protectAccountCounter)
    }

    class GameInfoCreator : Parcelable.Creator<GameInfo> {
        override fun createFromParcel(parcel: Parcel): GameInfo {
            return GameInfo(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else Modules.CREATOR.createFromParcel(
                    parcel
                ),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<GameInfo?> {
            return arrayOfNulls(size)
        }
    }
}
