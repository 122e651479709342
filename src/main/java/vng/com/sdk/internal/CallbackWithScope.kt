package vng.com.sdk.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * When no scope is given, callbacks run on the main dispatcher; error is optional.
 */
data class CallbackWithScope<T, R>(
    val scope: CoroutineScope = CoroutineScope(Dispatchers.Main),
    val success: suspend (data: T?) -> R?,
    val error: (suspend () -> Unit)? = null
)
