/*
 * Bundles the email, password, confirmation, game and an optional current user for a guest-mapping
 * request.
 */
package vng.com.sdk.internal

import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.core.data.models.GameInfo

data class MappingGuestUseCaseParam(
    val email: String,
    val pass: String,
    val confirmPass: String,
    val gameInfo: GameInfo,
    val userInfo: UserInfo?
) : ResultSpec<MappingGuestBody>
