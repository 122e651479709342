/*
 * Routes a ResultData to the attached SocialListener. Non-null data means success; otherwise a
 * message that is not blank after trimming means failure; anything else means cancel. With no
 * listener set, nothing is called.
 */
package vng.com.sdk.internal

import android.content.Context
import vng.com.sdk.core.interfaces.SocialListener

class SocialResultHandler<T : Any>(key: String) :
    CallbackHandler<ResultData<T>>(key) {
    var listener: SocialListener<T>? = null
    override fun handleData(context: Context, data: ResultData<T>) {
        val response = data.data
        val error = data.message
        if (response != null) {
            listener?.onSuccess(response)
        } else if (error != null && error.trim().isNotEmpty() && listener != null) {
            listener!!.onFail(error)
        } else listener?.onCancel()
    }
}
