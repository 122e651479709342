package vng.com.sdk.internal

import androidx.fragment.app.FragmentActivity
import javax.inject.Inject
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.core.enums.SocialType

/**
 * The Apple social login: a new login opens AppleLoginFragment (pushDefaultFragment), which
 * hands the signed-in user back through the result registry. There is no input to check.
 */
internal class AppleLoginHandler @Inject constructor() : BaseSocialLogin() {
    override fun getSocialType(): SocialType = SocialType.APPLE
    override fun getCurrentTrackingSession(): SdkTrackingConstants.Step? = null
    override fun getNewTrackingSession(): SdkTrackingConstants.Step? = null
    override fun isLoading(): Boolean = true
    override fun validateInput(): Pair<Boolean, String?> = Pair(true, "")
    override fun onUserInfoReceived(info: UserInfo?) {}

    override fun refreshLoginState(activity: FragmentActivity) {
        super.refreshLoginState(activity)
        pushDefaultFragment(activity, fragment)
    }
}
