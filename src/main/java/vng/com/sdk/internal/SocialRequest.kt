/*
 * Passes game info, game config and social user info unchanged to SocialAuthParams and adds
 * nothing of its own.
 */
package vng.com.sdk.internal

import vng.com.sdk.core.data.models.SocialUserInfo
import vng.com.sdk.internal.core.data.models.GameInfo

internal class SocialRequest constructor(
    gameInfo: GameInfo,
    gameConfig: GameConfig,
    socialUserInfo: SocialUserInfo
) : SocialAuthParams(
    gameInfo,
    gameConfig,
    socialUserInfo
)
