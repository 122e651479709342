package vng.com.sdk.internal

import android.content.Context
import android.content.Intent

/*
 * The screens hand their results to the caller's handler through ReceiverRegistry, under the
 * names BroadcastHelper, EventDispatcher and ListenerRegistry, and in these call forms.
 */
typealias BroadcastHelper = ReceiverRegistry
typealias EventDispatcher = ReceiverRegistry
typealias ListenerRegistry = ReceiverRegistry

fun ReceiverRegistry.Companion.getInstance(context: Context): ReceiverRegistry = init(context)
fun ReceiverRegistry.Companion.forContext(context: Context): ReceiverRegistry = init(context)
fun ReceiverRegistry.Companion.get(context: Context): ReceiverRegistry = init(context)

fun ReceiverRegistry.send(data: ResultData<*>, filter: String) = dispatch(data, filter)
fun ReceiverRegistry.sendBroadcast(data: ResultData<*>, filter: String) = dispatch(data, filter)

/** With data and a filter, register hands the data to the handler registered under the filter. */
fun ReceiverRegistry.register(data: ResultData<*>, filter: String) = dispatch(data, filter)

fun ReceiverRegistry.clear() = unregisterAll()

/**
 * A screen's answer: its data (a value, an Intent ...) or the message of a failure. An empty one
 * tells the handler that the screen was closed.
 */
open class BroadcastRequest(data: Any? = null, resultMsg: String? = null) : ResultData<Any>(data, resultMsg) {
    /** The closing answer of the account screens (no login method, no key). */
    constructor(method: String?, key: String?, resultMsg: String? = null) : this(data = method ?: key, resultMsg = resultMsg)

    fun a(): Any? = data
    fun b(): String? = message
    fun getResult(): Any? = data
}

/** An Intent handed on as the result (the login screens put user_info in its extras). */
class IntentEvent(intent: Intent) : ResultData<Intent>(intent)
typealias EventData = IntentEvent
