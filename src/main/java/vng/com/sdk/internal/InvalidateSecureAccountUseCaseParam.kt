/*
 * Bundles the user, game info, secure session ID and a flag marking calls made from secure-account
 * initialization.
 */
package vng.com.sdk.internal

import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.core.data.models.GameInfo

data class InvalidateSecureAccountUseCaseParam(
    val userInfo: UserInfo,
    val gameInfo: GameInfo,
    val secureSessionID: String,
    val isCallFromInitSecureAccount: Boolean
) : ResultSpec<SecureAccountRequest>
