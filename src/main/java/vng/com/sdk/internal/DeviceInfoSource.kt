package vng.com.sdk.internal

import javax.inject.Inject

/**
 * Whether the player is to link the account (PassSdk's linkingAccountController): true while the
 * last login is a guest account that is not bound to another one yet.
 */
class DeviceInfoSource @Inject constructor(private val userConfig: ConfigProvider<UserConfig>) {
    fun isLinkingRequired(): Boolean {
        val userInfo = userConfig.getDataStoreBlocking().lastUserInfo ?: return false
        return userInfo.loginType == LoginType.GUEST && !userInfo.isBoundAccount()
    }
}
