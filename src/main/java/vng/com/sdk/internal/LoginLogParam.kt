/*
 * Builds the parameter map sent with a login log entry, for either a successful or a failed login.
 * Values come from the constructor arguments, from GameConfig (country, device and ad IDs,
 * language) and from the PassSdk singleton and Android Build fields. The success flag picks the
 * "do" action and decides whether error fields are added. Because the class is open, subclasses
 * may override buildParams.
 */
package vng.com.sdk.internal

import android.os.Build
import com.appsflyer.AppsFlyerLib
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.core.data.models.GameInfo

internal open class LoginLogParam(
    private val userInfo: UserInfo?,
    gameInfo: GameInfo,
    private val errorCode: String? = null,
    private val errorMessage: String? = null,
    private val resolution: String?,
    private val active: Boolean?,
    private val success: Boolean,
    private val gameConfig: GameConfig
) : LogParam(gameInfo) {


    override fun buildParams(): HashMap<String, Any?> {
        val params: HashMap<String, Any?> = HashMap()
        // chi lay nhung thong tin can cho thang nao do, khong can init as same as basic request params
        val mCountry: String = gameConfig.getCountryValue()?.country ?: ""

        // A second put of "country" further down replaces this entry. The map therefore ends up
        // holding the raw, possibly null, country rather than this empty-string fallback.
        params.put("country", mCountry)
        params.put("device_token", gameConfig.getDeviceTokenValue())
        params.put("do", if (success) "Log.writeLog" else "Log.writeLoginFailed")
        params.put("os", Build.VERSION.RELEASE)
        params.put("device", Build.MODEL)
        params.put("userID", userInfo?.userId)
        // Built with string templates, so null parts print as the text null. With no user and a
        // countryLogin of X, the value is "null_X".
        params.put("type", "${userInfo?.loginTypeForTracking()}_${gameConfig.getCountryValue()?.countryLogin}")
        params.put("advertising_id", gameConfig.getGoogleAdsIDValue())
        params.put("sdk_version", PassSdk.getInstance().sdkVersion)
        params.put("device_os", "android")
        params.put("game_version", gameInfo.getVersion())
        params.put("af_version", AppsFlyerLib.getInstance().sdkVersion)
        params.put("resolution", resolution)
        params.put("package_name", PassSdk.getInstance().contextSDK.packageName)
        params.put("iid", gameConfig.getDeviceID())
        params.put("device_id", gameConfig.getDeviceID())
        // Error code and message are added only on failure; on success these keys are absent, not
        // null.
        if(!success) {
            params.put("sdk_errorCode", errorCode)
            params.put("sdk_errorMessage", errorMessage)
        }
        params.put("idfv", "")
        params.put("idfa", gameConfig.getGoogleAdsIDValue())
        params.put("country_code", gameConfig.getCountryValue()?.countryCode)
        params.put("country_login", gameConfig.getCountryValue()?.countryLogin)
        params.put("country", gameConfig.getCountryValue()?.country)
        params.put("appFlyer_id", PassSdk.getInstance().appsflyerId)
        params.put("device_info", deviceInfo())
        params.put("referrer", "")
        params.put("channel", "")
        params.put("lang", gameConfig.getLanguageTag())
        params.put("buildVersion", PassSdk.getInstance().versionCode)
        // Null and false both leave the action key out.
        if (active == true) params.put("action", "active")
        var fbToken = ""
        var fbEmail = ""
        var fbUserId = ""
        // The token and user ID stay empty strings unless the login type is FACEBOOK, and a null
        // field also becomes empty.
        userInfo?.let {
            if (it.loginType == LoginType.FACEBOOK){
                fbToken = it.tokenForBusiness ?: ""
                fbEmail = it.emailInternal ?: ""
                fbUserId = it.oauthen ?: ""
            }
        }
        params.put("fbAccessTokenForBussiness", fbToken) // Facebook token
        params.put("fbEmail", "") // Facebook Email
        params.put("oauthen", fbUserId)
        return params
    }
}
