/*
 * Fills in the guest case of BaseAuthConfig's abstract members. It supplies a
 * GuestAuthConfiguration, the SocialUserInfo given at construction, LoginType.GUEST and no
 * AuthProvider.
 */
package vng.com.sdk.internal

import vn.com.quadeno.gg.ggsigninsdk.AuthConfiguration
import vn.com.quadeno.gg.ggsigninsdk.GuestAuthConfiguration
import vn.com.quadeno.gg.ggsigninsdk.social.AuthProvider

import vng.com.sdk.core.data.models.SocialUserInfo
import vng.com.sdk.internal.core.data.models.GameInfo

open class GuestAuthRequest(
        gameInfo: GameInfo,
        gameConfig: GameConfig,
        private val socialUserInfo: SocialUserInfo,
) : BaseAuthConfig(gameInfo, gameConfig) {
    /**
     * A new GuestAuthConfiguration is built on every call rather than cached.
     */
    override fun getAuthConfiguration(): AuthConfiguration = GuestAuthConfiguration()

    override fun getSocialUserInfo(): SocialUserInfo? = socialUserInfo

    override fun getLoginType(): LoginType = LoginType.GUEST

    /**
     * This returns null rather than a provider, so any reader of getAuthProvider has to handle
     * null for guests.
     */
    override fun getAuthProvider(): AuthProvider? = null
}
