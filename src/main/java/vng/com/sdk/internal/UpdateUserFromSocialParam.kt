/*
 * Pairs game and user details as the input spec for a GameUserSession result, and prints both
 * under a use-case label.
 */
package vng.com.sdk.internal

import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.core.data.models.GameInfo

data class UpdateUserFromSocialParam(
    val gameInfo: GameInfo,
    val userInfo: UserInfo
) : ResultSpec<GameUserSession> {
    override fun toString(): String {
        return "UpdateUserFromSocialUseCaseParam(gameInfo=$gameInfo, userInfo=$userInfo)"
    }
}
