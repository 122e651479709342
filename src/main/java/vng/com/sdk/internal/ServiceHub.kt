/*
 * Runs the Zing ID social login. refreshLoginState registers a broadcast callback and then pushes
 * a LoginFragment, through the current fragment if there is one and otherwise through the
 * activity, carrying the login mode. When the broadcast arrives, the callback either hands the
 * user info to the router or reports a cancel-login error. No tracking sessions are returned, the
 * login never shows as loading, and input validation always passes.
 */
package vng.com.sdk.internal

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.Pair
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.core.enums.SocialType
import vng.com.sdk.internal.core.ui.base.BaseActivity

@Singleton
internal class ServiceHub @Inject constructor() : BaseSocialLogin() {

    override fun getSocialType(): SocialType = SocialType.ZINGID

    override fun getNewTrackingSession(): LoginStep? {
        return  null
    }

    override fun getCurrentTrackingSession(): LoginStep? {
        return null
    }

    override fun onUserInfoReceived(info: UserInfo?) {
    }

    override fun isLoading(): Boolean {
        return false
    }

    override fun refreshLoginState(activity: FragmentActivity) {
        super.refreshLoginState(activity)

        // The callback is registered before the login screen is pushed, so a result is already
        // listened for when the fragment opens.
        BroadcastHelper.init(activity).register(loginCallback)
        val fg = fragment

        if (fg != null) {
            // Nếu có fragment, sử dụng pushFragment của fragment
            (fg as? BaseViewBindingFragment<*, *>)?.pushFragment(
                LoginFragment(),
                init = {
                    addLoginModeArgs(it) // Truyền giá trị loginMode vào args
                }
            )
        } else {
            // Nếu không có fragment, sử dụng pushFragment của activity
            (activity as? BaseActivity<*, *>)?.pushFragment(
                LoginFragment(),
                init = {
                    addLoginModeArgs(it)
                },
            )
        }

    }

    // Hàm bổ sung thông tin loginMode vào Bundle
    private fun addLoginModeArgs(bundle: Bundle) {
        bundle.putParcelable("login_mode", loginMode)
    }

    override fun validateInput(): Pair<Boolean, String> = Pair(true, "")

    /**
     * The callback listens under the "login_with_zing" name.
     */
    private val loginCallback = object : CallbackHandler<ResultData<Intent>>("login_with_zing") {
        override fun handleData(context: Context, data: ResultData<Intent>) {
            val resultIntent = data.data
            if (resultIntent != null) {
                val userInfo = resultIntent.getParcelableExtra<UserInfo>("user_info")
                if (userInfo != null) {
                    // It unregisters only after a user arrives; error results leave it registered,
                    // so a later attempt is still received.
                    router?.onUserUpdated(userInfo, false)
                    BroadcastHelper.init(PassSdk.ServiceLocator.getInstance().contextSDK)
                        .unregister(this)
                } else {
                    // With no user info, any error message from the intent is carried into the
                    // cancel-login error.
                    val errorMessage = resultIntent.getStringExtra("error_message")

                    router?.onLoginError(
                        loginType,
                        ErrorInfo(
                            code = ErrorCode.CANCEL_LOGIN_CODE,
                            message = errorMessage,
                            partnerId = loginType.getTypeName()
                        ).buildMessage()
                    )
                }
            } else {
                router?.onLoginError(
                    loginType,
                    ErrorInfo(
                        code = ErrorCode.CANCEL_LOGIN_CODE,
                        partnerId = loginType.getTypeName()
                    ).buildMessage()
                )
            }
        }

        // Returning false leaves removal to the explicit unregister on success.
        override fun shouldUnregister() = false
    }
}
