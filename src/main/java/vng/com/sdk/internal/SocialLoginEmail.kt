/*
 * Handles email login by receiving the email login screen's result through a callback registered
 * as "login_with_email". A result carrying a "user_info" parcelable is reported to the router as
 * an updated user, together with the "user_update" flag. Any other result is reported as a
 * cancelled login. refreshLoginState reports a SocialUserInfo that holds only the current login
 * type.
 */
package vng.com.sdk.internal

import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import javax.inject.Inject
import javax.inject.Singleton
import vng.com.sdk.core.data.models.SocialUserInfo
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.core.enums.SocialType

@Singleton
internal class SocialLoginEmail @Inject constructor() : BaseSocialLogin() {
    override fun getSocialType(): SocialType = SocialType.EMAIL

    val loginWithEmailLauncher = object :
        CallbackHandler<ResultData<Intent?>>("login_with_email") {
        // The handler stays registered after handling data. It is unregistered explicitly only
        // once a user info arrives.
        override fun shouldUnregister(): Boolean = false
        override fun handleData(context: Context, data: ResultData<Intent?>) {
            val intent = data.data
            val userInfo =
                intent?.getParcelableExtra<UserInfo>("user_info")
            // A null intent leaves this null, and it is passed on as false.
            val userUpdate = intent?.getBooleanExtra("user_update", false)
            if (userInfo != null) {
                router?.onUserUpdated(userInfo, userUpdate ?: false)
                BroadcastHelper.init(ServiceLocator.instance.contextSDK)
                    .unregister(this)
            } else {
                // Both a null intent and a missing user info count as cancellation. The message is
                // formatted with the login type's display name.
                router?.onLoginCancelled(
                    loginType,
                    ErrorInfo(
                        ErrorCode.CANCEL_LOGIN_CODE,
                        formatParams = arrayOf(loginType.displayName)
                    ).buildMessage())
            }
        }

    }

    override fun refreshLoginState(activity: FragmentActivity) {
        super.refreshLoginState(activity)
        // reads the base class fragment getter
        fragment
        val currentLoginType = loginType
        router?.onUserLoaded(SocialUserInfo(loginType = currentLoginType))
    }


    override fun validateInput(): Pair<Boolean, String?> {
        // Always accepts the input and returns an empty message.
        return Pair(true, "")
    }

    override fun onUserInfoReceived(userInfo: UserInfo?) {

    }

    override fun getNewTrackingSession(): SdkTrackingConstants.Step? = null
    override fun getCurrentTrackingSession(): SdkTrackingConstants.Step? = null
    override fun isLoading(): Boolean = true
}
