/*
 * Holds a signed-in user's identity and session, read from JSON through Gson and passed between
 * Android components as a Parcelable. copy and copy2 merge a second record of the same login type
 * into this one, and save stores the result in preferences under a key built from the login type
 * id. The login-type helpers build tracking and profile strings from ggAuthInfo's sign-in method
 * when it is not blank, otherwise from loginType, and some add the country from the game config.
 * writeToParcel and CREATOR must read and write the fields in the same order.
 */
package vng.com.sdk.core.data.models

import vng.com.sdk.internal.countryValue
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.Locale
import vng.com.sdk.core.enums.Store
import vng.com.sdk.internal.FieldTarget
import vng.com.sdk.internal.LoginType
import vng.com.sdk.internal.PassSdk
import vng.com.sdk.internal.SkipSerialization
import vng.com.sdk.internal.StringUtils
import vng.com.sdk.internal.core.data.models.GGIDAuthInfo
import vng.com.sdk.internal.core.data.models.ModelInfoImpl
import vng.com.sdk.internal.core.data.models.RegisterExtInfo
import vng.com.sdk.internal.core.helper.gson.GsonUtils
import vng.com.sdk.internal.getDataStoreBlocking

/**
 * Several fields accept more than one JSON key through alternate names, so "UserID" or "userID"
 * both fill userId; when a payload has more than one of them, Gson keeps the value read last.
 */
open class UserInfo(
    @JvmField
    @SerializedName(
        "userId",
        alternate = ["UserID", "userID"]
    ) var userId: String? = null,
    @JvmField
    @SerializedName(
        "openId",
    ) var openId: String? = null,

    @JvmField
    @SerializedName(
        "oauthen",
        alternate = ["OauthCode", "token", "oauthCode"]
    ) var oauthen: String? = null,

    @JvmField
    @SerializedName("email")
    @SkipSerialization
    @Transient
    internal var emailInternal: String? = null,

    @JvmField
    @SerializedName("email_new") var email: String? = null,
    @JvmField
    @SerializedName("avatarUrl") var avatarUrl: String? = null,
    @JvmField
    @SerializedName(
        "sessionId",
        alternate = ["SessionID", "sessionID"]
    ) var sessionId: String? = null,
    @JvmField
    @SerializedName("type") var loginType: LoginType = LoginType.UNKNOWN,
    @JvmField
    @SerializedName("displayName", alternate = ["accountName"]) var displayName: String? = null,
    @JvmField
    @SerializedName("socialID") var socialID: String? = null,
    @JvmField
    @SerializedName("lastUpdateSession") var lastUpdateSession: Long = 0,
    @JvmField
    @SerializedName("tokenForBusiness") var tokenForBusiness: String? = null,
    @JvmField
    @SerializedName("map") var map: Boolean = false,
    @JvmField
    @SerializedName("store") var store: Store? = null,
    @JvmField
    @SerializedName("sdkCountry") var sdkCountry: String? = null,
    @FieldTarget
    @SerializedName("by_pass") internal var byPass: Boolean = true,
    @FieldTarget
    @SerializedName("register_ext_info") internal var registerExtInfoList: List<RegisterExtInfo>? = null,
    internal var ggAuthInfo: GGIDAuthInfo? = null,
    @JvmField
    @SerializedName("secureAcnStatus") var secureAcnStatus: Boolean = true,
) : ModelInfoImpl(), Parcelable {
    // Fills this instance's empty fields from [userInfo] when both share the same login type.
    internal fun copy(userInfo: UserInfo) {
        // Records of different login types are never merged, so nothing changes. Otherwise a blank
        // field here takes the other value, e.g. an empty userId with a source userId of "42"
        // becomes "42", but an existing "7" stays.
        if (this.loginType == userInfo.loginType) {
            // secureAcnStatus and map (below) are always taken from the source, even when this
            // record already has values.
            this.secureAcnStatus = userInfo.secureAcnStatus
            if (StringUtils.isEmpty(this.tokenForBusiness)) {
                this.tokenForBusiness = userInfo.tokenForBusiness
            }
            if (StringUtils.isEmpty(this.oauthen)) {
                this.oauthen = userInfo.oauthen
            }
            if (StringUtils.isEmpty(this.emailInternal)) {
                this.emailInternal = userInfo.emailInternal
            }
            if (StringUtils.isEmpty(this.userId)) {
                this.userId = userInfo.userId
            }
            if (StringUtils.isEmpty(this.sessionId)) {
                this.sessionId = userInfo.sessionId
            }
            if (StringUtils.isEmpty(this.displayName)) {
                this.displayName = userInfo.displayName
            }
            if (StringUtils.isEmpty(this.socialID)) {
                this.socialID = userInfo.socialID
            }
            if (StringUtils.isEmpty(this.sdkCountry)) {
                this.sdkCountry = userInfo.sdkCountry
            }
            this.map = userInfo.map
        }
    }

    // Like [copy], but leaves secureAcnStatus and map untouched.
    internal fun copy2(userInfo: UserInfo) {
        if (this.loginType == userInfo.loginType) {
            if (StringUtils.isEmpty(this.tokenForBusiness)) {
                this.tokenForBusiness = userInfo.tokenForBusiness
            }
            if (StringUtils.isEmpty(this.oauthen)) {
                this.oauthen = userInfo.oauthen
            }
            if (StringUtils.isEmpty(this.emailInternal)) {
                this.emailInternal = userInfo.emailInternal
            }
            if (StringUtils.isEmpty(this.userId)) {
                this.userId = userInfo.userId
            }
            if (StringUtils.isEmpty(this.sessionId)) {
                this.sessionId = userInfo.sessionId
            }
            if (StringUtils.isEmpty(this.displayName)) {
                this.displayName = userInfo.displayName
            }
            if (StringUtils.isEmpty(this.socialID)) {
                this.socialID = userInfo.socialID
            }
            if (StringUtils.isEmpty(this.sdkCountry)) {
                this.sdkCountry = userInfo.sdkCountry
            }
        }
    }

    // Returns the map flag, which copy replaces with the source's value on every same-type merge.
    internal fun isBoundAccount(): Boolean {
        return map
    }

    // Joins the tracking name with the upper-cased country code, e.g. tracking name "X" and code
    // "vn" give "X_VN". A missing code is rendered by the string template as "X_null".
    fun loginCodeType(): String {
        val type = loginTypeForTracking()
        val cn = PassSdk.getInstance().gameConfig.getDataStoreBlocking()
            .countryValue?.countryCode?.uppercase(Locale.ROOT)
        return "${type}_$cn"
    }

    // Unlike loginCodeType, this ignores ggAuthInfo: it always uses loginType.trackingName and the
    // country field rather than the country code.
    fun loginCountryType(): String {
        val type = loginType.trackingName
        val cn = PassSdk.getInstance().gameConfig.getDataStoreBlocking()
            .countryValue?.country?.uppercase(Locale.ROOT)
        return "${type}_$cn"
    }

    // The same typeId is the suffix of the preference key in save.
    fun loginType(): Int = loginType.typeId

    // A non-blank sign-in method is parsed with LoginType.fromString, and that type's profileName
    // is used. If the parse gives no type, or neither profile name exists, the result falls back
    // to loginType.profileName, or to an empty string. So the result is never null.
    internal fun loginTypeForProfile(): String {
        return ggAuthInfo?.signInMethod?.takeIf { it.trim().isNotEmpty() }
            ?.let { LoginType.fromString(it) }
            ?.let { it.profileName ?: loginType.profileName }
            ?: loginType.profileName.orEmpty()
    }

    // Returns the sign-in method unparsed and untrimmed when it has non-whitespace content. Only a
    // blank or missing method falls back to the tracking name.
    fun loginTypeForTracking(): String =
        ggAuthInfo?.signInMethod?.takeIf { it.trim().isNotEmpty() }
            ?: loginType.trackingName

    fun loginTypeStr(): String = loginType.toString()

    // Keeps one record per login type: typeId 3 is stored under "GTUserInfo3" and replaces any
    // earlier record of that type. lastLoginType records which one was written last.
    internal fun save() {
        PassSdk.getInstance().pref.putValue("lastLoginType", loginType.typeId)
        PassSdk.getInstance().pref.putValue("GTUserInfo" + loginType.typeId, this)
    }

    // Converts by round-tripping through JSON. The target's type, socialId and lastupdateSession
    // are then set by hand because their names differ from this class's JSON keys. Returns null
    // when fromJson does.
    internal fun toOldUserInfo(): vng.com.gtsdk.core.model.UserInfo? {
        return GsonUtils.fromJson(
            GsonUtils.toJson(this), vng.com.gtsdk.core.model.UserInfo::class.java
        )?.apply {
            type = loginType.typeId
            socialId = socialID
            lastupdateSession = lastUpdateSession
        }
    }

    // No file descriptors are written, so no content flags are reported.
    override fun describeContents(): Int = 0

    // Every value is written in the order createFromParcel reads it back. Adding, removing or
    // reordering a write without the matching read shifts every later field.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(userId)
        parcel.writeString(openId)
        parcel.writeString(oauthen)
        parcel.writeString(emailInternal)
        parcel.writeString(email)
        parcel.writeString(avatarUrl)
        parcel.writeString(sessionId)
        // The enum is written by name and rebuilt with LoginType.valueOf, so renaming a constant
        // breaks parcels that are already written.
        parcel.writeString(loginType.name)
        parcel.writeString(displayName)
        parcel.writeString(socialID)
        parcel.writeLong(lastUpdateSession)
        parcel.writeString(tokenForBusiness)
        parcel.writeInt(if (map) 1 else 0)

        // A nullable value is preceded by a 0/1 presence flag. A 0 means nothing follows, and the
        // reader returns null without reading a value.
        if (store == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(store!!.name)
        }
        parcel.writeString(sdkCountry)
        parcel.writeInt(if (byPass) 1 else 0)
        if (registerExtInfoList == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The element count is written before the elements so the reader knows how many
            // parcelables to pull.
            parcel.writeInt(registerExtInfoList!!.size)
            registerExtInfoList?.forEach {
                parcel.writeParcelable(it, flags)
            }
        }
        if (ggAuthInfo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // ggAuthInfo writes its fields inline, not as a parcelable with a class header, so the
            // reader must call GGIDAuthInfo.CREATOR directly.
            ggAuthInfo!!.writeToParcel(parcel, flags)
        }
        parcel.writeInt(if (secureAcnStatus) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<UserInfo> {
        override fun createFromParcel(parcel: Parcel): UserInfo = UserInfo(
            userId = parcel.readString(),
            openId = parcel.readString(),
            oauthen = parcel.readString(),
            emailInternal = parcel.readString(),
            email = parcel.readString(),
            avatarUrl = parcel.readString(),
            sessionId = parcel.readString(),
            loginType = LoginType.valueOf(parcel.readString()!!),
            displayName = parcel.readString(),
            socialID = parcel.readString(),
            lastUpdateSession = parcel.readLong(),
            tokenForBusiness = parcel.readString(),
            map = parcel.readInt() != 0,
            store = if (parcel.readInt() == 0) null else Store.valueOf(parcel.readString()!!),
            sdkCountry = parcel.readString(),
            byPass = parcel.readInt() != 0,
            registerExtInfoList = if (parcel.readInt() == 0) null else {
                // Reads the count written by writeToParcel, sizes the list to it and reads that
                // many elements using this class's class loader. An empty list comes back as
                // empty, not null, because its presence flag is 1.
                val listSize = parcel.readInt()
                val list = ArrayList<RegisterExtInfo>(listSize)
                repeat(listSize) {
                    list.add(
                        parcel.readParcelable<RegisterExtInfo>(UserInfo::class.java.classLoader)!!
                    )
                }
                list
            },
            ggAuthInfo = if (parcel.readInt() == 0) null else GGIDAuthInfo.CREATOR.createFromParcel(
                parcel
            ),
            secureAcnStatus = parcel.readInt() != 0
        )

        /**
         * Used by the platform to create arrays of this type. The slots start out null.
         */
        override fun newArray(size: Int): Array<UserInfo?> = arrayOfNulls(size)
    }
}
