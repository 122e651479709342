/*
 * Keeps the single listener for the current login and starts GgLoginAdapterActivity with the
 * LoginInfo under the key matching its variant. It hands the first outcome to that listener and
 * then clears it, so later outcomes for the same attempt are dropped.
 */
package vn.com.quadeno.gg.ggsigninsdk.login

import android.content.Context
import android.content.Intent

object LoginMethodHandler {

    private var openOAuthLoginListener: OpenOAuthLoginListener? = null

    fun handleFailure(errorCode: String, message: String) {
        openOAuthLoginListener?.onError(errorCode, message)
        openOAuthLoginListener = null
    }

    fun handleSuccess(authorizationCode: String) {
        openOAuthLoginListener?.onSuccess(authorizationCode)
        openOAuthLoginListener = null
    }

    /**
     * Calling again before an outcome replaces the earlier listener, which then never hears a
     * result.
     */
    fun openLogin(context: Context, loginInfo: LoginInfo, listener: OpenOAuthLoginListener) {
        openOAuthLoginListener = listener

        val intent = GgLoginAdapterActivity.newIntent(context, when (loginInfo) {
            is LoginInfo.Gg -> GgLoginAdapterActivity.LOGIN_INFO_GG
            is LoginInfo.Social -> GgLoginAdapterActivity.LOGIN_INFO_SOCIAL
            is LoginInfo.PlayNow -> GgLoginAdapterActivity.LOGIN_INFO_PLAY_NOW
        }, loginInfo)

        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context, such as an application context,
        // start the activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

}
