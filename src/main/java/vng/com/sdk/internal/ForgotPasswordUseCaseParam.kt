package vng.com.sdk.internal

import androidx.activity.ComponentActivity
import vng.com.sdk.internal.core.data.models.GameInfo

/**
 * The ZingID forgot-password page is opened from [hostActivity] with the game's GGID client id;
 * the param is its own request (ZingIDForgotPasswordUseCaseImpl).
 */
class ForgotPasswordUseCaseParam(
    val hostActivity: ComponentActivity,
    val gameInfoRef: GameInfo
) : BaseConfig(), ResultSpec<ForgotPasswordUseCaseParam>
