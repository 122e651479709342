/*
 * Describes an Apple sign-in for the auth flow: a GGAuthConfiguration set to AuthMethod.APPLE,
 * LoginType.APPLE, the SocialUserInfo given by the caller, and no AuthProvider.
 */
package vng.com.sdk.internal

import vn.com.quadeno.gg.ggsigninsdk.AuthConfiguration
import vn.com.quadeno.gg.ggsigninsdk.AuthMethod
import vn.com.quadeno.gg.ggsigninsdk.GGAuthConfiguration
import vn.com.quadeno.gg.ggsigninsdk.social.AuthProvider
import vng.com.sdk.core.data.models.SocialUserInfo
import vng.com.sdk.internal.core.data.models.GameInfo

class AppleLoginConfig(
    gameInfo : GameInfo,
    gameConfig: GameConfig,
    private val socialUserInfo: SocialUserInfo
) : BaseAuthConfig(gameInfo, gameConfig) {

    override fun getAuthConfiguration(): AuthConfiguration {
        // A new configuration object is built on every call, so changing one returned object does
        // not affect the next call's result.
        val config =  GGAuthConfiguration()
        config.authMethod = AuthMethod.APPLE
        return config
    }

    override fun getSocialUserInfo(): SocialUserInfo {
        return socialUserInfo
    }

    override fun getLoginType(): LoginType {
        return LoginType.APPLE
    }

    override fun getAuthProvider(): AuthProvider? {
        return null
    }
}
