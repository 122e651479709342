/*
 * Passes the SDK instance to the optional callback, if one was given.
 */
package vng.com.sdk.internal

internal class CallbackInvoker(private val callback: ((PassSdk) -> Unit)?, private val passSdk: PassSdk) {
    suspend operator fun invoke() {
        callback?.invoke(passSdk)
    }
}
