package vng.com.sdk.internal

import vng.com.sdk.internal.core.data.models.IPInfo

/**
 * Caches country IP info in the data store behind the given game config instead of fetching it
 * remotely.
 */
open class GameConfigIpInfoProvider(
    val gameConfig: ConfigProvider<GameConfig>
) : IpInfoCache() {

    override suspend fun fetchData(): IPInfo? {
        val dataStoreManager = getDataStoreNonBlocking(gameConfig)
        return dataStoreManager.getCountryValue()
    }

    // The base hands each fetched result here; nothing is stored when there is none.
    override suspend fun handleResult(data: IPInfo?) {
        val info = data ?: return
        updateDataStoreAsync(gameConfig) {
            it.country = info
            it
        }
    }
}
