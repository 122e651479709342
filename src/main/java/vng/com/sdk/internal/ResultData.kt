package vng.com.sdk.internal

/**
 * What a screen hands back to the caller's handler under a key (ReceiverRegistry, CallbackHandler):
 * the result, or a message when it failed.
 */
open class ResultData<T>(val data: T? = null, val message: String? = null)
