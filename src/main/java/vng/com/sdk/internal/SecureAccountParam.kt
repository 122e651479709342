package vng.com.sdk.internal

import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.data.models.SecureInput

/**
 * Secures [user]'s account with the form input [secure]; RepositoryTracker builds the Zing or
 * email request from its type.
 */
class SecureAccountParam(
    val game: GameInfo,
    val user: UserInfo,
    val secure: SecureInput?
) : ResultSpec<BaseParamWithKey>
