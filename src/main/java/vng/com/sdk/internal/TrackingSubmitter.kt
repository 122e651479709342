/*
 * Supplies the parameter map for a Tracking.submitTracking call by overriding createValue from
 * BaseTrackingTask. The map holds the user id, app package name, SDK version and the advertising
 * id and country details read from GameConfig.
 */
package vng.com.sdk.internal

import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.core.data.models.GameInfo

open class TrackingSubmitter(private val userInfo: UserInfo,
                                      gameInfo: GameInfo,
                                      private val gameConfig: GameConfig) : BaseTrackingTask(gameInfo) {
    /**
     * getCountryValue is called once per country field; when it returns null, all three country
     * entries hold null.
     */
    override fun createValue(): HashMap<String, Any?> {
        return hashMapOf(
                "do" to "Tracking.submitTracking",
                "firstInstallTime" to PassSdk.instance.sdkVersionName,
                "package" to PassSdk.instance.contextSdk.packageName,
                "userID" to userInfo.userId,
                "idfv" to "",
                // for google advertising id
                "idfa" to gameConfig.getGoogleAdsIDValue(),
                "country_code" to gameConfig.getCountryValue()?.countryCode,
                "country_login" to gameConfig.getCountryValue()?.countryLogin,
                "country" to gameConfig.getCountryValue()?.country
        )
    }

}
