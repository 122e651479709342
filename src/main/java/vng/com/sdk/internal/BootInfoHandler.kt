/*
 * Forwards boot info from a successful result to the optional callback; any other result is
 * dropped.
 */
package vng.com.sdk.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import vng.com.sdk.internal.core.data.models.BootInfo

internal class BootInfoHandler(private val callback: ((BootInfo) -> Unit)?) {
    suspend operator fun invoke(result: SdkResult<BootInfo>) {
        if (result is SdkResult.Success) {
            // The callback runs on the main thread, and invoke does not wait for it.
            CoroutineScope(Dispatchers.Main).launch {
                callback?.invoke(result.data)
            }
        }
    }
}
