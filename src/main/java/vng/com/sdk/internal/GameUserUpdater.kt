/*
 * Attaches a GameUser, built from the given name and token, to the config's last user id;
 * otherwise returns the config untouched.
 */
package vng.com.sdk.internal

import vng.com.sdk.core.data.models.GameUser

class GameUserUpdater(
    private val gameUserName: String,
    private val gameUserToken: String
) {

    fun update(userInfo: UserConfig): UserConfig {
        val lastUserInfo = userInfo.getLastUserInfo() ?: return userInfo
        val userId = lastUserInfo.userId ?: return userInfo
        // Whitespace-only ids such as "  " trim to empty and count as missing.
        if (userId.trim().isEmpty()) {
            return userInfo
        }
        return userInfo.setGameUser(GameUser(userId, gameUserName, gameUserToken)) ?: userInfo
    }
}
