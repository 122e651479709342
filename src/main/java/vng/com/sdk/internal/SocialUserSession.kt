/*
 * Open session type that passes its inputs to GuestAuthRequest and also keeps the social user info
 * itself.
 */
package vng.com.sdk.internal

import vng.com.sdk.core.data.models.SocialUserInfo
import vng.com.sdk.internal.core.data.models.GameInfo

open class SocialUserSession(
    gameInfo: GameInfo,
    gameConfig: GameConfig,
    private val sessionUserInfo: SocialUserInfo,
) : GuestAuthRequest(gameInfo, gameConfig, sessionUserInfo) {
    /**
     * Returns the SocialUserInfo given to the constructor.
     */
    override fun getSocialUserInfo(): SocialUserInfo = sessionUserInfo
}
