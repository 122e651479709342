package vng.com.sdk.internal

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import javax.inject.Inject
import vng.com.sdk.core.data.models.SocialUserInfo
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.core.enums.SocialType

/**
 * The Apple social login: a new login opens AppleLoginFragment (pushDefaultFragment), which
 * hands its result back through the result registry. There is no input to check.
 */
internal class AppleLoginHandler @Inject constructor() : BaseSocialLogin() {
    override fun getSocialType(): SocialType = SocialType.APPLE
    override fun getCurrentTrackingSession(): SdkTrackingConstants.Step? = null
    override fun getNewTrackingSession(): SdkTrackingConstants.Step? = null
    override fun isLoading(): Boolean = true
    override fun validateInput(): Pair<Boolean, String?> = Pair(true, "")

    /**
     * A successful result reports a user that holds only the login type, so the login goes on to
     * the GG sign-in page (AppleLoginConfig); any other is the login's cancel. It stays registered
     * until user info arrives.
     */
    private val appleLoginCallback = object : CallbackHandler<ResultData<Bundle>>("login_with_apple") {
        override fun handleData(context: Context, data: ResultData<Bundle>) {
            if (data.data?.getBoolean("is_success") == true) {
                router?.onUserLoaded(SocialUserInfo(loginType = loginType))
            } else {
                router?.onLoginCancelled(loginType,
                    ErrorInfo(ErrorCode.CANCEL_LOGIN_CODE, formatParams = arrayOf(loginType.displayName)).buildMessage())
            }
        }

        override fun shouldUnregister(): Boolean = false
    }

    override fun onUserInfoReceived(info: UserInfo?) {
        BroadcastHelper.init(PassSdk.instance.contextSDK).unregister(appleLoginCallback)
    }

    override fun refreshLoginState(activity: FragmentActivity) {
        super.refreshLoginState(activity)
        // Registered before the screen is pushed, so its result is not missed.
        BroadcastHelper.init(activity).register(appleLoginCallback)
        pushDefaultFragment(activity, fragment)
    }
}
