/*
 * Pairs user and game info as a ResultSpec typed to PopupShowUseCase.
 */
package vng.com.sdk.internal

import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.core.data.models.GameInfo

data class PopupLoginUseCaseParam(
    val userInfo: UserInfo,
    val gameInfo: GameInfo
) : ResultSpec<PopupShowUseCase>
