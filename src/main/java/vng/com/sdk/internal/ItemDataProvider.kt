/*
 * View model that reads the game config store synchronously to list the supported login channels.
 * It returns null if any level is missing.
 */
package vng.com.sdk.internal

import javax.inject.Inject
import vng.com.sdk.internal.core.data.models.ItemData

class ItemDataProvider @Inject constructor(
    val gameConfig: ConfigProvider<GameConfig>
) : BaseViewModel() {

    fun getItems(): List<ItemData>? {
        return getDataStoreBlocking(gameConfig).getBootInfoValue()?.loginChannel?.support?.list
    }
}
