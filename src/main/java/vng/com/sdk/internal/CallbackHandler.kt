/*
 * Base for event receivers that detach themselves. onEvent hands each event to the subclass's
 * handleData first. Then, unless shouldUnregister is overridden to return false, it unregisters
 * the handler from BroadcastHelper.
 */
package vng.com.sdk.internal

import android.content.Context

abstract class CallbackHandler<T : ResultData<*>>(key: String) : ScopedEventHub<T>(key) {

    override fun onEvent(context: Context, data: T) {
        handleData(context, data)
        val shouldUnregister = this.shouldUnregister()
        if (shouldUnregister) {
            val broadcastHelper = BroadcastHelper.getInstance(context)
            broadcastHelper.unregister(this)
        }
    }

    val callbackKey: String
        get() = key

    open fun shouldUnregister(): Boolean = true

    abstract fun handleData(context: Context, data: T)
}
