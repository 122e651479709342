/*
 * Passes the social user info to SignUpAuthHelper and returns that same object from
 * getSocialUserInfo.
 */
package vng.com.sdk.internal

import vng.com.sdk.core.data.models.SocialUserInfo
import vng.com.sdk.internal.core.data.models.GameInfo

open class SocialUserHolder(
    gameInfo: GameInfo,
    gameConfig: GameConfig,
    private val socialUserInfo: SocialUserInfo
) : SignUpAuthHelper(gameInfo, gameConfig, socialUserInfo) {
    override fun getSocialUserInfo(): SocialUserInfo = socialUserInfo
}
