/*
 * Carries the logged-in UserInfo as a parameter object whose toString shows only that user.
 */
package vng.com.sdk.internal

import vng.com.sdk.core.data.models.UserInfo

data class LoginSuccessParam(
    val userInfo: UserInfo,
) : BaseConfig(), ResultSpec<LoginSuccessParam>{

    override fun toString(): String {
        return "LoginSuccessUseCaseParam(userInfo=$userInfo)"
    }

}
