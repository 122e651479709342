/*
 * Callback contract for the outcomes of social login, friend lists, linking, profile and logout.
 * Implementers must supply onUserLoaded, onFriendsLoaded, onFriendRemoved, onUserUpdated and
 * onAccountError. Every other callback defaults to doing nothing.
 */
package vng.com.sdk.internal

import vng.com.sdk.core.data.models.SocialUserInfo
import vng.com.sdk.core.data.models.UserInfo

internal interface SocialLoginListener {
    fun onUserLoaded(user: SocialUserInfo)
    fun onLoginError(loginType: LoginType, message: String) {}
    fun onFriendIdsLoaded(friendIDsList: List<String>) {}
    fun onFriendsLoaded(result: List<SocialUserInfo>)
    fun onFriendIdsRevoked(result: List<String>) {}
    fun onFriendRemoved(result: SocialUserInfo)
    fun onSocialLinkError(loginType: LoginType, errorMsg: String) {}
    fun onSocialUnlinkError(loginType: LoginType, errorMsg: String) {}
    fun onProfileError(loginType: LoginType, errorMsg: String) {}
    fun onUserUpdated(
        userInfo: UserInfo,
        isSocialUpdate: Boolean
    )

    fun onAccountError(loginType: LoginType, errorMessage: String)
    /**
     * Takes Any, so implementers must check the runtime type themselves.
     */
    fun onResult(result: Any) {}
    fun onLoginCancelled(loginType: LoginType, message: String) {}
    fun onLogoutError(loginType: LoginType, message: String) {}
}
