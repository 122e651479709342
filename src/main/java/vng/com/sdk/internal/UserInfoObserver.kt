/*
 * Hands the IPInfo from a successful SdkResult to an optional callback. Each success starts its
 * own main-dispatcher coroutine, in which IpInfoNotifier unwraps the data and invokes the
 * callback.
 */
package vng.com.sdk.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import vng.com.sdk.internal.core.data.models.IPInfo

class UserInfoObserver(private val callback: ((ipInfo: IPInfo) -> Unit)?) {

    // Only successful results are forwarded, on the main thread.
    fun onUserState(userState: SdkResult<IPInfo>) {
        if (userState is SdkResult.Success) {
            CoroutineScope(Dispatchers.Main).launch {
                IpInfoNotifier(callback, userState).deliver()
            }
        }
    }

    class IpInfoNotifier(
        private val callback: ((ipInfo: IPInfo) -> Unit)?,
        private val success: SdkResult.Success<IPInfo>
    ) {

        fun deliver() {
            val data = success.data
            // A null callback makes delivery a no-op.
            callback?.invoke(data)
        }
    }
}
