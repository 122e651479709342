/*
 * Routes a VerifyRewardReceiverResult to one of three listener callbacks, choosing first by
 * isSuccess and then by isRetry. Each callback receives errorMessage.
 */
package vng.com.sdk.internal

import android.content.Context

import vng.com.sdk.core.interfaces.VerifyRewardListener

internal class VerifyRewardHandler(key: String) :
        CallbackHandler<VerifyRewardReceiverResult>(key) {

    var listener: VerifyRewardListener? = null
    override fun handleData(context: Context, data: VerifyRewardReceiverResult) {
        val errorMessage = data.errorMessage
        val isSuccess = data.isSuccess
        val isRetryFlag = data.isRetry
        // A null or blank errorMessage skips every callback, even when isSuccess is true.
        // Otherwise, for example, isSuccess false with isRetry true calls onFinishFailToRetry, and
        // isSuccess true ignores isRetry.
        if (!errorMessage.isNullOrBlank()) {
            if (isSuccess) {
                listener?.onFinishSuccess(errorMessage)
            } else {
                if (isRetryFlag) {
                    listener?.onFinishFailToRetry(errorMessage)
                } else {
                    listener?.onFinishFailNonRetry(errorMessage)
                }
            }
        }
    }
}
