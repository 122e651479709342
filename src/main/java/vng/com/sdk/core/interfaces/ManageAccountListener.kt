/*
 * Reports close, a switched account, or a newly bound account.
 */
package vng.com.sdk.core.interfaces

import vng.com.sdk.core.data.models.UserInfo

interface ManageAccountListener {
    fun onClose()

    fun onSwitchAccountSuccess(userInfo: UserInfo)

    fun onBoundAccountSuccess(userInfo: UserInfo)
}
