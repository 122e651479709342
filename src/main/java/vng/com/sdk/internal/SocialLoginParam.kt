package vng.com.sdk.internal

import vn.com.quadeno.gg.ggsigninsdk.AuthConfiguration
import vn.com.quadeno.gg.ggsigninsdk.social.AuthProvider
import vng.com.sdk.core.data.models.SocialUserInfo
import vng.com.sdk.internal.core.data.models.GameInfo

/**
 * Adds no request params of its own; subclasses supply the social login credentials through the
 * abstract members.
 */
abstract class SocialLoginParam(gameInfo: GameInfo, private val gameConfig: GameConfig) : BaseParams(gameInfo) {

    override fun buildParams(): HashMap<String, Any?> {
        return HashMap()
    }

    fun getGameConfig(): GameConfig {
        return gameConfig
    }

    abstract val socialUserInfo: SocialUserInfo?
    abstract val accessToken: String?
    abstract val authProvider: AuthProvider
    abstract val authConfiguration: AuthConfiguration
    abstract val loginType: LoginType?
}
