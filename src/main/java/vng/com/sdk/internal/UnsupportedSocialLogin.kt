/*
 * Fallback social login that supports nothing. When a router is set, each of its six profile,
 * friend, invite, share, session-update and refresh calls reports a cancelled login with a message
 * such as "UNKNOWN is not supported!". Input validation always passes, both tracking sessions are
 * null and received user info is ignored.
 */
package vng.com.sdk.internal

import androidx.fragment.app.FragmentActivity
import javax.inject.Inject
import javax.inject.Singleton
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.core.enums.SocialType

@Singleton
internal class UnsupportedSocialLogin @Inject constructor() : BaseSocialLogin() {
    override fun isSilentLogin(): Boolean = true
    override fun isLoading(): Boolean = true
    /**
     * The reported type is whatever is stored in currentSocialType, or UNKNOWN while that is null.
     * This type also names the cancel message.
     */
    override fun getSocialType(): SocialType = currentSocialType ?: SocialType.UNKNOWN

    override fun validateInput(): Pair<Boolean, String?> {
        return Pair(true, "")
    }

    override fun getCurrentTrackingSession(): SdkTrackingConstants.Step? = null
    override fun getNewTrackingSession(): SdkTrackingConstants.Step? = null
    var currentSocialType: SocialType? = null

    override fun onUserInfoReceived(info: UserInfo?) {
    }

    override fun onGetFriends(activity: FragmentActivity) {
        router?.onLoginCancelled(loginType, "${getSocialType().name} is not supported!")
    }

    override fun onGetProfile(activity: FragmentActivity) {
        router?.onLoginCancelled(loginType, "${getSocialType().name} is not supported!")
    }

    override fun onInviteFriends(activity: FragmentActivity) {
        router?.onLoginCancelled(loginType, "${getSocialType().name} is not supported!")
    }

    override fun updateSession(activity: FragmentActivity, userInfo: UserInfo) {
        // The base update runs first, and the cancellation is reported after it.
        super.updateSession(activity, userInfo)
        router?.onLoginCancelled(loginType, "${getSocialType().name} is not supported!")
    }

    override fun refreshLoginState(activity: FragmentActivity) {
        super.refreshLoginState(activity)
        router?.onLoginCancelled(loginType, "${getSocialType().name} is not supported!")
    }

    override fun onShareToSocial(activity: FragmentActivity) {
        router?.onLoginCancelled(loginType, "${getSocialType().name} is not supported!")
    }
}
