package vng.com.sdk.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * When no scope is given, callbacks run on the main dispatcher; error is optional.
 * The callers name the callback and the scope in several ways (success, onSuccess, onNext, block,
 * onChanged, onDataStoreChanged, onCallback, afterAdded, rcv; scope, coroutineScope): each is accepted, the
 * first given wins, and a trailing lambda is the callback.
 */
class CallbackWithScope<T, R>(
    val scope: CoroutineScope = CoroutineScope(Dispatchers.Main),
    success: (suspend (data: T) -> R?)? = null,
    val error: (suspend () -> Unit)? = null,
    coroutineScope: CoroutineScope? = null,
    onSuccess: (suspend (data: T) -> R?)? = null,
    onNext: (suspend (data: T) -> R?)? = null,
    block: (suspend (data: T) -> R?)? = null,
    onChanged: (suspend (data: T) -> R?)? = null,
    onDataStoreChanged: (suspend (data: T) -> R?)? = null,
    onCallback: (suspend (data: T) -> R?)? = null,
    afterAdded: (suspend (data: T) -> R?)? = null,
    rcv: (suspend (data: T) -> R?)? = null
) {
    val coroutineScope: CoroutineScope = coroutineScope ?: scope

    val successCallback: suspend (data: T) -> R? =
        success ?: onSuccess ?: onNext ?: block ?: onChanged ?: onDataStoreChanged ?: onCallback ?: afterAdded ?: rcv ?: { null }

    val errorCallback: (suspend () -> Unit)? get() = error
}

/** The other names of the same callback (ZingSecureAccountViewModel, SecureAccountViewModel3). */
typealias DataStoreAction<T, R> = CallbackWithScope<T, R>
typealias DataStoreCallback<T, R> = CallbackWithScope<T, R>
typealias ConfigObserver<T, R> = CallbackWithScope<T, R>
typealias ValueObserver<T, R> = CallbackWithScope<T, R>
typealias CallBackWithPayloadSpec<T, R> = CallbackWithScope<T, R>
typealias ResultCallbacks<T, R> = CallbackWithScope<T, R>
