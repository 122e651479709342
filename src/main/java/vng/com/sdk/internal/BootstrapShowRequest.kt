/*
 * Builds the parameter map for a "Bootstrap.show" call from the app's package name, the game's
 * version and the configured country. Two requests count as the same when their maps hold equal
 * entries.
 */
package vng.com.sdk.internal

import vng.com.sdk.internal.core.data.models.GameInfo

open class BootstrapShowRequest(
    gameInfo: GameInfo,
    private val gameConfig: GameConfig
) : GameInfoRequest<HashMap<String, Any?>>(
    gameInfo
) {

    override fun isSameRequest(other: TimedRequest<*>): Boolean {
        return other.getValue() == getValue()
    }

    override fun hashCode(): Int {
        var result = value?.hashCode() ?: 0
        return result
    }

    override fun createValue(): HashMap<String, Any?> {
        val param = HashMap<String, Any?>()
        param["do"] = "Bootstrap.show"
        param["os"] = "android"
        param["package"] = PassSdk.getInstance().getContext().packageName
        param["sdk_version"] = gameInfo.getVersion()
        val countryInfo = gameConfig.getCountryValue()
        // The country is null when the config has no country value, and the key is still put with
        // that null.
        param["country"] = countryInfo?.country
        return param
    }
}
