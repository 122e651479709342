/*
 * Holds game info, email and password as one input, typed by ResultSpec to EmailLoginRequest.
 */
package vng.com.sdk.internal

import vng.com.sdk.internal.core.data.models.GameInfo

internal data class RecoveryGuestUseCaseParam(
    val gameInfo: GameInfo,
    val email: String,
    val pass: String
) : ResultSpec<EmailLoginRequest>
