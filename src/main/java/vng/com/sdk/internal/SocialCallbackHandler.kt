package vng.com.sdk.internal

import android.content.Context
import vng.com.sdk.core.data.models.SocialUserInfo
import vng.com.sdk.core.interfaces.SocialListener

/**
 * Handle callback from Social (App level)
 */
internal class SocialCallbackHandler(key: String) : CallbackHandler<ResultData<*>>(key) {
    var socialListener: SocialListener<List<SocialUserInfo>?>? = null
    /**
     * Order matters: any non-null data counts as success even if a message is present, then a
     * non-blank message means failure, and otherwise it is a cancel.
     */
    override fun handleData(context: Context, data: ResultData<*>) {
        val errMsg = data.message // err msg
        val result = data.data // Result
        //--> Success case - (delegate result to listener if any)
        if (result != null) {
            socialListener?.apply {
                // Unchecked cast: a data value of another type only fails when the listener reads
                // the elements.
                onSuccess(result as List<SocialUserInfo>?)
            } ?: run {}
            return
        }
        //--> Failure case - (delegate error message to listener if any)
        if (!errMsg.isNullOrBlank()) {
            socialListener?.onFail(errMsg) ?: run {}
            return
        }
        //--> Cancel case - (delegate cancel event to listener if any)
        socialListener?.onCancel() ?: run {}
    }
}
