package vng.com.sdk.internal

import vn.com.quadeno.gg.ggsigninsdk.AuthConfiguration
import vn.com.quadeno.gg.ggsigninsdk.AuthMethod
import vn.com.quadeno.gg.ggsigninsdk.GGAuthConfiguration
import vn.com.quadeno.gg.ggsigninsdk.social.AuthProvider
import vng.com.sdk.core.data.models.SocialUserInfo
import vng.com.sdk.internal.core.data.models.GameInfo

/**
 * The ZingID request: the GG sign-in page with the ZingID method, its sign-up for
 * ZINGID_SIGN_UP; no provider is used. The login type comes from socialUserInfo.
 */
open class SignUpAuthHelper(
    gameInfo: GameInfo,
    gameConfig: GameConfig,
    private val socialUserInfo: SocialUserInfo
) : BaseAuthConfig(gameInfo, gameConfig) {

    override fun getAuthConfiguration(): AuthConfiguration {
        return GGAuthConfiguration().apply {
            authMethod = if (getLoginType() == LoginType.ZINGID_SIGN_UP) AuthMethod.ZING_SIGN_UP else AuthMethod.ZING
        }
    }

    override fun getAuthProvider(): AuthProvider? = null

    override fun getSocialUserInfo(): SocialUserInfo = socialUserInfo

    override fun getLoginType(): LoginType = getSocialUserInfo().loginType
}
