/*
 * Base for social-login parameters. buildParams returns an empty map, and GameConfig is held
 * privately and exposed through a getter. Each subclass supplies the social user info, auth
 * provider, auth configuration and login type, and may override the access token.
 */
package vng.com.sdk.internal

import vn.com.quadeno.gg.ggsigninsdk.AuthConfiguration
import vn.com.quadeno.gg.ggsigninsdk.social.AuthProvider
import vng.com.sdk.core.data.models.SocialUserInfo
import vng.com.sdk.internal.core.data.models.GameInfo

abstract class SocialLoginParam(gameInfo: GameInfo, private val gameConfig: GameConfig) : BaseParams(gameInfo) {

    override fun buildParams(): HashMap<String, Any?> {
        return HashMap()
    }

    fun getGameConfig(): GameConfig {
        return gameConfig
    }

    abstract fun getSocialUserInfo(): SocialUserInfo?

    /** Only the email flows sign in with a token of their own. */
    open fun getAccessToken(): String? = null
    abstract fun getAuthProvider(): AuthProvider?
    abstract fun getAuthConfiguration(): AuthConfiguration
    abstract fun getLoginType(): LoginType
}
