/*
 * Routes a login result to whichever of four optional listeners are set, treating a non-null data
 * payload as success and anything else as failure. On success, the login, bind and switch
 * listeners receive the user info, while the manage-account listener picks its callback from the
 * login_mode extra. On failure, the login listener gets an Error carrying the result's message,
 * and the other three listeners are closed.
 */
package vng.com.sdk.internal

import android.content.Context

import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.core.interfaces.BindAccountListener
import vng.com.sdk.core.interfaces.LoginListener
import vng.com.sdk.core.interfaces.ManageAccountListener
import vng.com.sdk.core.interfaces.SwitchAccountListener
import vng.com.sdk.internal.core.data.models.LoginMode
import vng.com.sdk.internal.core.data.models.QuickLoginMode

/**
 * xử lý callback khi login thành công, thất bại hoặc đóng dialog.
 */
internal class UserLoginCallback(key: String) : CallbackHandler<ResultData<UserInfo>>(key) {
    var loginListener: LoginListener? = null
    var manageAccountListener: ManageAccountListener? = null
    var bindAccountListener: BindAccountListener? = null
    var switchAccountListener: SwitchAccountListener? = null

    override fun handleData(context: Context, data: ResultData<UserInfo>) {
        val errorMessage = data.message
        if (data.data != null) {
            val userInfo = data.data
            loginListener?.onSuccess(userInfo)
            manageAccountListener?.apply {
                data.extras?.also {
                    // The as? cast yields null for a missing key or for a mode that is not
                    // QuickLogin, which falls to the else branch and closes the listener. For
                    // example, QuickLogin with SwitchAccount calls onSwitchAccountSuccess, while
                    // null extras run onClose.
                    val loginMode = it["login_mode"] as? LoginMode.QuickLogin
                    when (loginMode?.quickLoginMode) {
                        QuickLoginMode.SwitchAccount -> {
                            onSwitchAccountSuccess(userInfo)
                        }

                        QuickLoginMode.BindAccount -> {
                            onBoundAccountSuccess(userInfo)
                        }

                        else -> {
                            onClose()
                        }
                    }
                } ?: run {
                    onClose()
                }
            }
            bindAccountListener?.onBoundAccountSuccess(userInfo)
            switchAccountListener?.onSwitchAccountSuccess(userInfo)
        } else {
            loginListener?.onFail(Error(errorMessage))
            manageAccountListener?.onClose()
            bindAccountListener?.onClose()
            switchAccountListener?.onClose()
        }
    }
}
