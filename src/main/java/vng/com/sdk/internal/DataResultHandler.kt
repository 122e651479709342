/*
 * Turns a ResultData into a ShowPageListener callback. A non-blank message calls onError with that
 * message, a null or blank one calls onComplete, and nothing is called when no listener is set.
 */
package vng.com.sdk.internal

import android.content.Context
import vng.com.sdk.core.interfaces.ShowPageListener

class DataResultHandler(key: String) : CallbackHandler<ResultData<*>>(key) {
    var listener: ShowPageListener? = null;
    override fun handleData(context: Context, data: ResultData<*>) {
        val errorMessage = data.message

        val listener = listener
        if (errorMessage == null || errorMessage.trim().isEmpty() || listener == null) {
            listener?.onComplete()
        } else {
            listener?.onError(Error(errorMessage))
        }
    }
}
