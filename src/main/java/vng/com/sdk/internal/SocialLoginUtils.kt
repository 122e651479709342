/*
 * Top-level helpers for the login flow: fixed switches and lists, listeners told which login type
 * was picked, and a check of the Google sign-in settings against manifest meta-data. Several
 * functions return constants. The notify helpers only pass a SocialUserInfo holding the login type
 * to the router, and do nothing when the router is null.
 */
package vng.com.sdk.internal

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import vng.com.sdk.core.data.models.SocialUserInfo
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.core.ui.base.BaseActivity

private val loginTypes = arrayOf(LoginType.EMAIL, LoginType.GGID, LoginType.VGA_PHONE)

internal fun isGuestAllowed(): Boolean {
    return true
}

internal fun UserInfo.isInfoValid(): Boolean {
    return true
}

/**
 * The out projection stops callers from writing into the shared loginTypes array.
 */
internal val supportedLoginTypes: Array<out LoginType>
    get() {
        return loginTypes
    }

internal fun SocialLoginEmail.setSocialLoginType(activity: FragmentActivity, fragment: Fragment?, loginType: LoginType) {
    val listener = router
    listener?.onUserLoaded(SocialUserInfo(loginType = loginType))
}

internal fun AppleLoginHandler.pushDefaultFragment(activity: FragmentActivity, fragment: Fragment?) {
    // A non-null fragment that is not a BaseViewBindingFragment pushes nothing. The activity is
    // tried only when fragment is null.
    if (fragment != null) {
        (fragment as? BaseViewBindingFragment<*, *>)?.pushFragment(AppleLoginFragment())
    } else {
        (activity as? BaseActivity<*, *>)?.pushFragment(AppleLoginFragment())
    }
}

internal fun GgSocialLogin.validateGoogleConfig(): Pair<Boolean, String> {
    val appId = social?.appId
    val clientToken = social?.clientToken
    val configAppId: String? = PassSdk.instance.contextSDK.getMetaData(
        "vn.com.quadeno.gg.ggsigninsdk.appId"
    )
    val configClientToken: String? = PassSdk.instance.contextSDK.getMetaData(
        "vn.com.quadeno.gg.ggsigninsdk.clientToken"
    )
    // The app ID is checked before the client token, and a mismatch counts only when the meta-data
    // value is non-empty. For example, empty or missing appId meta-data skips that check. With no
    // mismatch the result is (true, "").
    val errMsg =
        if (appId != configAppId && StringUtils.isNotEmpty(configAppId)) {
           "vn.com.quadeno.gg.ggsigninsdk.appId incorrect"
        } else if (clientToken != configClientToken && StringUtils.isNotEmpty(configClientToken)) {
            "vn.com.quadeno.gg.ggsigninsdk.clientToken incorrect"
        } else {
            ""
        }
    return Pair(StringUtils.isEmpty(errMsg), errMsg)
}

internal fun GgSocialLogin.notifySocialLoginType(loginType: LoginType) {
    val listener = router
    listener?.onUserLoaded(SocialUserInfo(loginType = loginType))
}

internal fun PhoneLoginFlow.notifySocialLoginType(loginType: LoginType) {
    val listener = router
    listener?.onUserLoaded(SocialUserInfo(loginType = loginType))
}

internal fun UserInfo.copyUserInfo(info: UserInfo) {
    copy2(info)
}

internal fun isAutoLoginEnabled() = true

internal fun isPhoneLoginHidden(): Boolean = false

internal fun noSocialProvider(): Nothing? {
    return null
}

internal fun noSocialConfig(): Nothing? {
    return null
}

internal fun isSignInSupported(): Boolean {
    return true
}
