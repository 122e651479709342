package vng.com.sdk.internal

import vng.com.sdk.internal.core.data.models.IPInfo

/**
 * Caches country IP info in the data store behind the given game config instead of fetching it
 * remotely.
 */
open class GameConfigIpInfoProvider(
    val gameConfig: ConfigProvider<GameConfig>
) : IpInfoCache() {

    override suspend fun fetchData(): IPInfo {
        val dataStoreManager = getDataStoreNonBlocking(gameConfig)
        return dataStoreManager.getCountryValue()
    }

    override suspend fun saveIpInfo(info: IPInfo) {
        updateDataStoreAsync(gameConfig) {
            it.setCountry(info)
            it
        }
    }
}
