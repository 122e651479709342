/*
 * Fixes RepositoryGroup's type arguments to UserInfo, maps, GameUserSession and
 * UpdateUserFromSocialParam.
 */
package vng.com.sdk.internal

import vng.com.sdk.core.data.models.UserInfo

internal abstract class UserRepositoryGroup(
    override vararg var repositories: Repository,
) : RepositoryGroup<UserInfo, HashMap<String, Any>, GameUserSession, UpdateUserFromSocialParam>(
    *repositories
)
