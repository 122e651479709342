/*
 * Passes a translation result's string to listener.onComplete, or an empty string when data is
 * null. With no listener set, the event is dropped, and the inherited default still unregisters
 * the handler.
 */
package vng.com.sdk.internal

import android.content.Context

import vng.com.sdk.core.interfaces.TranslateListener

class TranslateCallbackHandler(key: String) : CallbackHandler<ResultData<String>>(key) {

    var listener: TranslateListener? = null

    override fun handleData(context: Context, data: ResultData<String>) {
        listener?.onComplete(data.data ?: "")
    }
}
