/*
 * Session type that passes game info, config and user info unchanged to LoginRequestBuilder.
 */
package vng.com.sdk.internal

import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.core.data.models.GameInfo

class GameUserSession(
    gameInfo: GameInfo,
    gameConfig: GameConfig,
    userInfo: UserInfo,
) : LoginRequestBuilder(gameInfo, gameConfig, userInfo)
