/*
 * Turns a broadcast result into at most one listener call. Non-empty data means success; otherwise
 * a non-blank message means failure; otherwise it is a cancel.
 */
package vng.com.sdk.internal

import android.content.Context
import vng.com.sdk.core.interfaces.SocialListener

class SocialLoginCallback(key: String) : CallbackHandler<BroadcastRequest>(key) {

    var listener: SocialListener<List<String>>? = null

    override fun handleData(pContext: Context, pData: BroadcastRequest) {
        val message = pData.message
        val result = pData.data as List<String>?

        if (result.isNullOrEmpty().not() && listener != null) {
            listener?.onSuccess(result as List<String>)
            return
        }

        if (message != null && message.trim().isNotEmpty() && listener != null) {
            listener?.onFail(message)
            return
        }

        // Reached when the data is null or empty and the message is null or blank; with no
        // listener set, nothing is called.
        listener?.onCancel()
    }
}
