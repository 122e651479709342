/*
 * Runs guest login by registering a broadcast callback and pushing a GuestLoginFragment, then
 * turns the broadcast result into user updates or errors for the router. refreshLoginState
 * registers the callback and pushes the fragment with the login mode under login_mode. It uses the
 * current fragment when one is set and the activity otherwise. The callback stays registered until
 * onUserInfoReceived unregisters it.
 */
package vng.com.sdk.internal

import android.content.Context
import android.content.Intent

import androidx.fragment.app.FragmentActivity

import javax.inject.Inject
import javax.inject.Singleton

import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.core.enums.SocialType
import vng.com.sdk.internal.core.ui.base.BaseActivity

@Singleton
internal class GuestLoginHandler @Inject constructor() : BaseSocialLogin() {

    /**
     * Stays registered across broadcasts (shouldUnregister is false) until user info arrives.
     */
    private val guestLoginCallback = object : CallbackHandler<ResultData<Intent?>>(
        "login_with_guest") {
        override fun handleData(context: Context, data: ResultData<Intent?>) {
            // A user_info extra means success. Without it, the error_message extra decides between
            // cancel and error.
            val userInfo = data.data?.getParcelableExtra<UserInfo?>("user_info")
            if (userInfo != null) {
                router?.onUserUpdated(userInfo, false)
            } else {
                // A non-blank message goes to onLoginCancelled and returns early when that call
                // yields a non-null value. Blank or absent messages fall through to onLoginError,
                // which gets a cancel-code message built from the login type's display name.
                data.data?.getStringExtra("error_message")?.let {
                    if (it.trim().isNotEmpty()) {
                        if (router?.onLoginCancelled(loginType, it) != null) {
                            return
                        }
                    }
                }
                router?.onLoginError(loginType,
                    ErrorInfo(ErrorMessageCode.CANCEL_LOGIN_CODE, args = *arrayOf(loginType.displayName)).buildMessage())
            }
        }

        override fun shouldUnregister(): Boolean = false
    }


    override fun refreshLoginState(activity: FragmentActivity) {
        super.refreshLoginState(activity)
        // The callback is registered before the fragment is pushed, so it is already listening
        // when the fragment starts.
        BroadcastHelper.init(activity).register(guestLoginCallback)
        if (fragment != null) {
            (fragment as? BaseViewBindingFragment<*, *>)?.pushFragment(GuestLoginFragment(), init = {
                it.putParcelable("login_mode", loginMode)
            })
        } else {
            (activity as? BaseActivity<*, *>)?.pushFragment(GuestLoginFragment(), init = {
                it.putParcelable("login_mode", loginMode)
            })
        }
    }

    override fun onUserInfoReceived(userInfo: UserInfo?) {
        // Unregistering uses the SDK context rather than the activity that was passed at
        // registration.
        BroadcastHelper.init(PassSdk.instance.contextSDK).unregister(guestLoginCallback)
    }

    override fun getCurrentTrackingSession(): LoginStep? = null

    override fun getNewTrackingSession(): LoginStep? = null

    /**
     * Guest login has no input to check, so validation always passes.
     */
    override fun validateInput(): Pair<Boolean, String?> = Pair(true, "")

    override fun getSocialType(): SocialType = SocialType.GUEST

    override fun isLoading(): Boolean = true
}
