/*
 * Keeps one process-wide map of event hubs keyed by filter string and routes data or intents to
 * the hub with the matching key. init stores the context that register passes to startCollecting,
 * so init or getInstance must run before any register. A hub is cancelled whenever it is removed.
 */
package vng.com.sdk.internal

import android.content.Context
import android.content.Intent
import java.util.HashMap

/**
 * Keeps receivers by action filter and forwards data and intents to them.
 */
class ReceiverRegistry private constructor() {

    /**
     * At most one hub per key; dispatching to a missing key does nothing.
     */
    private val receivers = HashMap<String, ScopedEventHub<ResultData<*>>>()

    companion object {
        private val instance = ReceiverRegistry()

        fun init(context: Context): ReceiverRegistry {
            // Each call overwrites the context, so later registrations use the latest caller's
            // context.
            instance.context = context
            return instance
        }

        /** The form the listeners of vng.com.sdk.core.interfaces call (EventDispatcher.getInstance(ctx)). */
        fun getInstance(context: Context): ReceiverRegistry = init(context)
    }

    private lateinit var context: Context

    fun unregister(receiver: ScopedEventHub<*>) {
        receiver.cancelAll()
        // Matched by value, so only this exact hub's entry is removed; another hub under the same
        // key stays.
        val key = receivers.entries.find { it.value == receiver }?.key
        key?.let { receivers.remove(it) }
    }

    fun register(receiver: ScopedEventHub<*>) {
        @Suppress("UNCHECKED_CAST")
        receivers[receiver.key] = receiver as ScopedEventHub<ResultData<*>>
        // Cancel, recreate, then start, so a hub cancelled by an earlier unregister can be
        // registered again.
        receiver.cancelAll()
        receiver.recreateContexts()
        receiver.startCollecting(context)
    }

    fun unregisterAll() {
        receivers.forEach { (_, hub) -> hub.cancelAll() }
        receivers.clear()
    }

    fun dispatch(data: ResultData<*>, filter: String) {
        receivers[filter]?.emitEvent(data)
    }

    fun dispatchIntent(intent: Intent) {
        // The action doubles as the filter key; intents without an action are dropped.
        intent.action?.let { action ->
            receivers[action]?.emitEvent(ResultData(intent))
        }
    }

    fun unregisterFilter(filter: String) {
        receivers[filter]?.cancelAll()
        receivers.remove(filter)
    }
}
