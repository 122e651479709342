/*
 * Carries the game, the user and an optional secure input into a secure-account use case.
 */
package vng.com.sdk.internal

import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.data.models.SecureInput

data class SecureAccountUseCaseParam(
    val gameInfo: GameInfo,
    val userInfo: UserInfo,
    val secureInput: SecureInput?,
) : ResultSpec<BaseParamWithKey>
