/*
 * Forwards social login results to an optional SocialListener. User data means success. Without
 * data, a non-blank message means failure, and anything else counts as a cancel.
 */
package vng.com.sdk.internal

import android.content.Context
import vng.com.sdk.core.data.models.SocialUserInfo
import vng.com.sdk.core.interfaces.SocialListener

class SocialLoginResultHandler(key: String) : CallbackHandler<ResultData<SocialUserInfo>>(key) {
    private var listener: SocialListener<SocialUserInfo>? = null

    override fun handleData( context: Context, data: ResultData<SocialUserInfo>) {
        val error = data.message
        val userInfo = data.data
        if (userInfo != null) {
            listener?.onSuccess(userInfo)
            return
        } else if (error != null && error.trim().isNotEmpty()) {
            listener?.onFail(error)
            return
        } else {
            listener?.onCancel()
            return
        }
    }

    fun setListener(listener: SocialListener<SocialUserInfo>?) {
        this.listener = listener
    }

    fun getListener(): SocialListener<SocialUserInfo>? {
        return listener
    }
}
