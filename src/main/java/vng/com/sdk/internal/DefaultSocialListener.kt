/*
 * Gives every SocialLoginListener callback listed here an empty body, so a subclass overrides only
 * the events it needs. The class is abstract and cannot be used directly.
 */
package vng.com.sdk.internal

import vng.com.sdk.core.data.models.SocialUserInfo
import vng.com.sdk.core.data.models.UserInfo

/**
 * Any callback a subclass does not override is silently ignored, and that includes error callbacks
 * such as onLoginError and onAccountError.
 */
internal abstract class DefaultSocialListener : SocialLoginListener {
    override fun onLoginError(loginType: LoginType, message: String) {

    }

    override fun onLoginCancelled(loginType: LoginType, message: String) {

    }

    override fun onLogoutError(loginType: LoginType, message: String) {

    }

    override fun onSocialLinkError(loginType: LoginType, message: String) {

    }

    override fun onSocialUnlinkError(loginType: LoginType, message: String) {

    }

    override fun onUserUpdated(userInfo: UserInfo, isFromUnlink: Boolean) {

    }

    override fun onUserLoaded(userSocial: SocialUserInfo) {

    }

    override fun onFriendsLoaded(friendsList: List<SocialUserInfo>) {

    }

    override fun onFriendIdsLoaded(result: List<String>) {

    }

    override fun onFriendRemoved(userSocial: SocialUserInfo) {

    }

    override fun onFriendIdsRevoked(friendIDsList: List<String>) {

    }

    override fun onAccountError(loginType: LoginType, message: String) {

    }

    override fun onProfileError(loginType: LoginType, message: String) {

    }

    /**
     * The result is typed Any, so an override has to check its runtime type before using it.
     */
    override fun onResult(result: Any) {

    }
}
