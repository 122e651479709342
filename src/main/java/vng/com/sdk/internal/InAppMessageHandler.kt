/*
 * Broadcast callback handler that ignores the received data and only calls the listener's
 * onComplete. With no listener set, it does nothing.
 */
package vng.com.sdk.internal

import android.content.Context
import vng.com.sdk.core.interfaces.InAppMessageListener

class InAppMessageHandler(
    broadcastAction: String
) : CallbackHandler<ResultData<*>>(broadcastAction) {

    var listener: InAppMessageListener? = null

    override fun handleData(context: Context, data: ResultData<*>) {
        listener?.onComplete()
    }
}
