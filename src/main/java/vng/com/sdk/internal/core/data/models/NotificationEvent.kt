/*
 * Models a notification tracking event and turns it into a map payload that adds device, user,
 * game and token details. Callers set the event type, notification data, interaction type and
 * optional token fields through the constructor. buildPayload then sets every private field from
 * PassSdk, Build, the stored game config and AppsFlyer, and converts the object through toJson and
 * GsonUtils into a HashMap. Because buildPayload changes the event itself, each call refreshes the
 * timestamp and context, and a token filled in by one call stays for later calls. Equality and
 * hashing use only the six constructor properties.
 */
package vng.com.sdk.internal.core.data.models

import vng.com.sdk.internal.countryValue
import vng.com.sdk.internal.deviceTokenValue
import vng.com.sdk.internal.googleAdsIDValue
import android.os.Build
import com.appsflyer.AppsFlyerLib
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import vng.com.sdk.internal.ClassChecker
import vng.com.sdk.internal.DialogHelper
import vng.com.sdk.internal.NotificationEventType
import vng.com.sdk.internal.PassSdk
import vng.com.sdk.internal.StringUtils
import vng.com.sdk.internal.TokenStatus
import vng.com.sdk.internal.NotificationTrackingType
import vng.com.sdk.internal.core.helper.gson.GsonUtils
import vng.com.sdk.internal.currentTimeSeconds
import vng.com.sdk.internal.getDataStoreBlocking

data class NotificationEvent(

    @SerializedName("event_type")
    val eventType: NotificationTrackingType,

    @SerializedName("notification_data")
    val notificationData: Map<String, Any> = HashMap(),

    @SerializedName("interaction_type")
    val interactionType: NotificationEventType? = null,

    @SerializedName("token")
    var token: String? = "",

    @SerializedName("token_status")
    var tokenStatus: TokenStatus? = null,

    @SerializedName("token_updated_time")
    var tokenUpdatedTime: String? = "",

    ) : ModelInfoImpl() {

    /**
     * The private fields below start as "" and are set only by buildPayload; they are not
     * constructor properties, so equals, hashCode and the generated copy and toString leave them
     * out.
     */
    @SerializedName("timestamp")
    private var timestamp: String? = ""

    @SerializedName("user_id")
    private var userId: String? = ""

    @SerializedName("game_id")
    private var gameId: String? = ""

    @SerializedName("device")
    private var device: String? = ""

    @SerializedName("os")
    private var os: String? = ""

    @SerializedName("device_os")
    private var deviceOs: String? = ""

    @SerializedName("device_id")
    private var deviceId: String? = ""

    @SerializedName("adsid")
    private var adsid: String? = ""

    /**
     * buildPayload puts the same Google advertising ID value into both adsid and idfa.
     */
    @SerializedName("idfa")
    private var idfa: String? = ""

    /**
     * buildPayload always sets idfv to "".
     */
    @SerializedName("idfv")
    private var idfv: String? = ""

    @SerializedName("resolution")
    private var resolution: String? = ""

    @SerializedName("package_name")
    private var packageName: String? = ""

    @SerializedName("appflyer_id")
    private var appsflyerId: String? = ""

    @SerializedName("af_version")
    private var afVersion: String? = ""

    @SerializedName("sdk_version")
    private var sdkVersion: String? = ""

    @SerializedName("country")
    private var country: String? = ""

    @SerializedName("country_code")
    private var countryCode: String? = ""

    @SerializedName("country_login")
    private var countryLogin: String? = ""

    @SerializedName("game_version")
    private var gameVersion: String? = ""

    /** Fills in the device, user and game details and returns the whole event as a map. */
    fun buildPayload(): HashMap<String, Any> {
        // The game config is read once here and supplies adsid, idfa, countryLogin and the
        // fallback token below.
        val gameConfig = PassSdk.instance.gameConfig.getDataStoreBlocking()
        timestamp = currentTimeSeconds()
        userId = PassSdk.instance.userInfo?.userId ?: ""
        gameId = PassSdk.instance.gameInfoLazy.get().gameId
        // Example: brand "Google" and model "Pixel 7" give "Google - Pixel 7".
        device = Build.BRAND + " - " + Build.MODEL
        os = Build.VERSION.RELEASE
        deviceOs = "Android"
        deviceId = PassSdk.instance.currentDeviceId ?: ""
        adsid = gameConfig.googleAdsIDValue ?: ""
        idfa = gameConfig.googleAdsIDValue ?: ""
        idfv = ""
        resolution = DialogHelper.getResolution(PassSdk.instance.contextSDK)
        packageName = PassSdk.instance.contextSDK.packageName
        appsflyerId = PassSdk.instance.appsflyerId
        // AppsFlyerLib is touched only when ClassChecker reports its class, because referencing a
        // class that is missing at runtime fails with NoClassDefFoundError; otherwise afVersion
        // keeps its current value, which is "" on a fresh event.
        if (ClassChecker.isClassPresent("com.appsflyer.AppsFlyerLib")) {
            afVersion = AppsFlyerLib.getInstance().sdkVersion
        }
        sdkVersion = PassSdk.instance.sdkVersion
        country = PassSdk.instance.country
        countryCode = PassSdk.instance.countryCode
        countryLogin = gameConfig.countryValue?.countryLogin ?: ""
        gameVersion = PassSdk.instance.gameInfoLazy.get().version
        // A token given by the caller is sent as is, with its own status and time; when it is
        // empty, the stored device token is used, marked ACTIVE, and tokenUpdatedTime is cleared.
        if (StringUtils.isEmpty(token)) {
            token = gameConfig.deviceTokenValue
            tokenStatus = TokenStatus.ACTIVE
            tokenUpdatedTime = ""
        }
        // The map is built from the toJson string, so it holds the field values as they stand
        // after the assignments above.
        val payload = toJson()
        return GsonUtils.fromJson(payload, object : TypeToken<HashMap<String, Any>>() {}.type)
    }

    /**
     * Two events built at different times with the same constructor values compare equal, because
     * none of the device or user fields are checked.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NotificationEvent) return false

        if (eventType != other.eventType) return false
        if (notificationData != other.notificationData) return false
        if (interactionType != other.interactionType) return false
        if (token != other.token) return false
        if (tokenStatus != other.tokenStatus) return false
        if (tokenUpdatedTime != other.tokenUpdatedTime) return false

        return true
    }

    /**
     * Uses the same six properties as equals, with 0 for a null value, so equal events always get
     * equal hashes.
     */
    override fun hashCode(): Int {
        var result = eventType.hashCode()
        result = 31 * result + notificationData.hashCode()
        result = 31 * result + (interactionType?.hashCode() ?: 0)
        result = 31 * result + (token?.hashCode() ?: 0)
        result = 31 * result + (tokenStatus?.hashCode() ?: 0)
        result = 31 * result + (tokenUpdatedTime?.hashCode() ?: 0)
        return result
    }
}
