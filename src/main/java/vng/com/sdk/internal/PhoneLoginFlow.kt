/*
 * Phone login provider. After the base refresh, it passes the router, when set, a user holding
 * only the current login type. isLoading always returns true, validateInput always returns (true,
 * ""), and both tracking-session getters return null.
 */
package vng.com.sdk.internal

import androidx.fragment.app.FragmentActivity
import javax.inject.Inject
import vng.com.sdk.core.data.models.SocialUserInfo
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.core.enums.SocialType

internal class PhoneLoginFlow @Inject constructor() :
    SocialLoginProvider() {
    override fun refreshLoginState(activity: FragmentActivity) {
        super.refreshLoginState(activity)
        router?.onUserLoaded(SocialUserInfo(loginType = loginType))
    }
    override fun getSocialType(): SocialType = SocialType.PHONE

    override fun isLoading(): Boolean {
        return true
    }

    override fun onUserInfoReceived(userInfo: UserInfo?) {

    }

    override fun validateInput(): Pair<Boolean, String?> {
        return Pair(true, "")
    }

    override fun getCurrentTrackingSession(): LoginStep? {
        return null
    }

    override fun getNewTrackingSession(): LoginStep? {
        return null
    }
}
