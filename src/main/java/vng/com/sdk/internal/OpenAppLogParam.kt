/*
 * Builds the parameter map for an app-open log entry from the constructor's device and advertising
 * IDs plus the service locator's SDK version, package name and AppsFlyer ID. The same advertising
 * ID fills both advertising_id and idfa, and the device ID fills both iid and device_id. Null IDs
 * go into the map as null values.
 */
package vng.com.sdk.internal

import android.os.Build
import vng.com.sdk.internal.core.data.models.GameInfo

internal class OpenAppLogParam(
    gameInfo: GameInfo,
    private val advertisingId: String?,
    private val deviceId: String?,
    private val deviceToken: String?
) : LogParam(gameInfo) {

    override fun buildParams(): HashMap<String, Any?> {
        val params: HashMap<String, Any?> = HashMap()
        // chi lay nhung thong tin can cho thang nao do, khong can init as same as basic request params
        params.put("device_token", deviceToken)
        params.put("do", "Log.writeLogOpenApp")
        params.put("os", Build.VERSION.RELEASE)
        params.put("device", Build.MODEL)
        params.put("advertising_id", advertisingId)
        params.put("sdk_version", PassSdk.ServiceLocator.getInstance().sdkVersion)
        params.put("device_os", "android")
        params.put("game_version", gameInfo.getVersion())
        params.put("package_name", PassSdk.ServiceLocator.getInstance().contextSdk.packageName)
        params.put("iid", deviceId)
        params.put("device_id", deviceId)
        params.put("idfv", "")
        params.put("idfa", advertisingId)
        params.put("appFlyer_id", PassSdk.ServiceLocator.getInstance().appsflyerId)
        return params
    }
}
