/*
 * Carries the game info and email for a guest forgot-password request.
 */
package vng.com.sdk.internal

import vng.com.sdk.internal.core.data.models.GameInfo

data class GuestForgotPasswordUseCaseParam(
    val gameInfo: GameInfo,
    val email: String
) : ResultSpec<EmailForgotPasswordBody>
