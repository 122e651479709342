package vng.com.sdk.internal

import vng.com.sdk.core.data.models.SocialUserInfo
import vng.com.sdk.internal.core.data.models.GameInfo

open class SocialUserSession(
    gameInfo: GameInfo,
    gameConfig: GameConfig,
    socialUserInfo: SocialUserInfo,
) : GuestAuthRequest(gameInfo, gameConfig, socialUserInfo) {
    /**
     * Re-declared so subclasses read the value given here instead of the parent's.
     */
    override val socialUserInfo = socialUserInfo
}
