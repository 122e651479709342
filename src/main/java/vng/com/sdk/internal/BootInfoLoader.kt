/*
 * Serves the BootInfoSource fetch and apply calls through two private helpers that read and update
 * one shared game config store.
 */
package vng.com.sdk.internal

import vng.com.sdk.internal.core.data.models.BootInfo

/**
 * Reads and stores the [BootInfo] kept in the game config data store.
 */
open class BootInfoLoader(private val gameConfig: ConfigProvider<GameConfig>) : BootInfoSource() {

    override suspend fun fetchBootInfo(): BootInfo = loadBootInfo()

    override suspend fun applyBootInfo(info: BootInfo) = pushBootInfo(info)

    /**
     * A missing stored value yields a fresh default BootInfo(), so fetches never return null.
     */
    private suspend fun loadBootInfo(): BootInfo =
        gameConfig.getDataStoreNonBlocking().bootInfo ?: BootInfo()

    private suspend fun pushBootInfo(info: BootInfo) {
        gameConfig.updateDataStoreAsync {
            bootInfo = info
            // The block changes only bootInfo and returns the same receiver as its result.
            this
        }
    }
}
