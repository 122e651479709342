package vng.com.sdk.internal

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * Events passed to [emitEvent] are emitted on an IO scope and delivered to [onEvent] on the main scope.
 */
abstract class ScopedEventHub<T: ResultData<*>>(val key: String) {
    private var collectJob: Job? = null

    private val events = MutableSharedFlow<T>()
    private var mainContext = Dispatchers.Main + Job()
    private var ioContext = Dispatchers.IO + Job()

    /**
     * After this, emitEvent and startCollecting work on cancelled contexts until recreateContexts
     * is called.
     */
    fun cancelAll() {
        mainContext.cancel()
        ioContext.cancel()
        collectJob?.cancel()
        collectJob = null
    }

    fun recreateContexts() {
        mainContext = Dispatchers.Main + Job()
        ioContext = Dispatchers.IO + Job()
    }

    fun startCollecting(context: Context) {
        // Calling this twice without cancelAll leaves the earlier collector running, so each event
        // reaches onEvent twice.
        collectJob = events.onEach {
            onEvent(context, it)
        }.launchIn(CoroutineScope(mainContext))
    }

    abstract fun onEvent(context: Context, data: T)

    /**
     * Events with no active collector are dropped, so startCollecting must run first.
     */
    fun emitEvent(data: T) {
        CoroutineScope(ioContext).launch {
            emitIfSubscribed(events, data)
        }
    }
}

/**
 * Emits only while someone collects: with no collector the event is dropped, not kept for later.
 */
suspend fun <T> MutableSharedFlow<T>.emitIfSubscribed(event: T) {
    if (subscriptionCount.value > 0) emit(event)
}

@JvmName("emitIfSubscribedTo")
suspend fun <T> emitIfSubscribed(flow: MutableSharedFlow<T>, event: T) = flow.emitIfSubscribed(event)
