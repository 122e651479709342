/*
 * Reports a bound account's user, or that the flow closed.
 */
package vng.com.sdk.core.interfaces

import vng.com.sdk.core.data.models.UserInfo

interface BindAccountListener {
    fun onBoundAccountSuccess(userInfo: UserInfo)

    fun onClose()
}
