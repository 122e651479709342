package vng.com.sdk.internal

import vn.com.quadeno.gg.ggsigninsdk.AuthConfiguration
import vn.com.quadeno.gg.ggsigninsdk.GuestAuthConfiguration
import vn.com.quadeno.gg.ggsigninsdk.social.AuthProvider

import vng.com.sdk.core.data.models.SocialUserInfo
import vng.com.sdk.internal.core.data.models.GameInfo

open class GuestAuthRequest(
        gameInfo: GameInfo,
        gameConfig: GameConfig,
        override val socialUserInfo: SocialUserInfo,
) : BaseAuthConfig(gameInfo, gameConfig) {
    /**
     * A new configuration object is made on each read.
     */
    override val authConfiguration: AuthConfiguration
        get() = GuestAuthConfiguration()
    override val loginType: LoginType
        get() = LoginType.GUEST

    /**
     * Guest login has no social provider, so this is always null.
     */
    override val authProvider: AuthProvider?
        get() = null
}
