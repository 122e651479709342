/*
 * Email variant of CredentialRequestBase. It sets GGAuthConfiguration to the EMAIL method, reports
 * LoginType.EMAIL, returns the SocialUserInfo given at construction and supplies no AuthProvider.
 * Its getAccessToken returns a validation message rather than a token, so the result is null only
 * when validatePasswordMatch also returns null.
 */
package vng.com.sdk.internal

import vn.com.quadeno.gg.ggsigninsdk.AuthConfiguration
import vn.com.quadeno.gg.ggsigninsdk.AuthMethod
import vn.com.quadeno.gg.ggsigninsdk.GGAuthConfiguration
import vn.com.quadeno.gg.ggsigninsdk.social.AuthProvider
import vng.com.sdk.core.data.models.SocialUserInfo
import vng.com.sdk.internal.core.data.models.GameInfo

class EmailAuthFlow(
    gameInfo: GameInfo,
    gameConfig: GameConfig,
    private val socialUserInfo: SocialUserInfo
) : CredentialRequestBase(gameInfo, gameConfig) {

    override fun getAuthConfiguration(): AuthConfiguration {
        val configuration = GGAuthConfiguration()
        configuration.setAuthMethod(AuthMethod.EMAIL)
        return configuration
    }

    override fun getSocialUserInfo(): SocialUserInfo? {
        return socialUserInfo
    }

    override fun getLoginType(): LoginType {
        return LoginType.EMAIL
    }

    /**
     * The form's first error (LoginFlow checks it before sending): the email's, then the
     * password's, ignoring blank results; the last, the confirmation's, is returned even when
     * blank or null.
     */
    override fun getAccessToken(): String? {
        // takeIf turns a blank message into null, so a validateEmail result of "  " still lets the
        // password be checked.
        var accessToken = StringUtils.validateEmail(email)?.takeIf { it.trim().isNotEmpty() }
        if (accessToken == null) {
            accessToken = StringUtils.validatePassword(password)?.takeIf { it.trim().isNotEmpty() }
        }
        if (accessToken == null) {
            accessToken = StringUtils.validatePasswordMatch(confirmPassword, password)
        }
        return accessToken
    }

    override fun getAuthProvider(): AuthProvider? {
        return null
    }
}
