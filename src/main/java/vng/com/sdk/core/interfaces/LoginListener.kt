package vng.com.sdk.core.interfaces

import vng.com.sdk.core.data.models.UserInfo

/** Result of a login: the signed-in user, or the error that stopped it. */
interface LoginListener {
    fun onSuccess(userInfo: UserInfo)

    fun onFail(error: Error)
}
