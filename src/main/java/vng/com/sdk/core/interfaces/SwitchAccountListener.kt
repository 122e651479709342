/*
 * Reports the switched-to user, or that the flow closed.
 */
package vng.com.sdk.core.interfaces

import vng.com.sdk.core.data.models.UserInfo

interface SwitchAccountListener {
    fun onSwitchAccountSuccess(userInfo: UserInfo)

    fun onClose()
}
