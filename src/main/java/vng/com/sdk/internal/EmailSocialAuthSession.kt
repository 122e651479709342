/*
 * Credential request for email sign-in built on a user's social profile. It configures
 * authentication with the email method, supplies the given social user info and reports the email
 * login type, while returning an empty access token and no auth provider.
 */
package vng.com.sdk.internal

import vn.com.quadeno.gg.ggsigninsdk.AuthConfiguration
import vn.com.quadeno.gg.ggsigninsdk.AuthMethod
import vn.com.quadeno.gg.ggsigninsdk.GGAuthConfiguration
import vn.com.quadeno.gg.ggsigninsdk.social.AuthProvider
import vng.com.sdk.core.data.models.SocialUserInfo
import vng.com.sdk.internal.core.data.models.GameInfo

open class EmailSocialAuthSession(
    gameInfo: GameInfo,
    gameConfig: GameConfig,
    private val socialUserInfo: SocialUserInfo

) : CredentialRequestBase(
    gameInfo = gameInfo,
    gameConfig = gameConfig
) {

    override fun getAuthConfiguration(): AuthConfiguration {

        return GGAuthConfiguration().apply {
            authMethod = AuthMethod.EMAIL
        }
    }

    override fun getAccessToken() = ""

    override fun getSocialUserInfo() = socialUserInfo

    override fun getAuthProvider(): AuthProvider? = null

    override fun getLoginType() = LoginType.EMAIL
}
