package vng.com.sdk.internal

/**
 * What a screen hands back to the caller's handler under a key (ReceiverRegistry, CallbackHandler):
 * the result, or a message when it failed, and the extras that the screen adds (the login mode).
 */
open class ResultData<T>(val data: T? = null, val message: String? = null, val extras: Map<String, Any?>? = null)
