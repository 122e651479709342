/*
 * Holds the user and game that a tracking submission is made for.
 */
package vng.com.sdk.internal

import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.core.data.models.GameInfo

data class SubmitTrackingUseCaseParam(
    val userInfo: UserInfo,
    val gameInfo: GameInfo,
) : UseCaseParam<TrackingSubmitter>
