package vng.com.sdk.internal

import vng.com.sdk.core.data.models.UserInfo

/**
 * Updates a social user from the platform: opens the game session of the signed-in user with the
 * stored game config and fetches the player's user info for it.
 */
internal class UserRepositoryGroupImpl(private val repository: UserInfoFetcher) : UserRepositoryGroup(repository) {

    /** No members of its own, and no tracking source, so the graph has nothing to give it. */
    override fun inject(component: AccountComponent) {}

    override suspend fun request(input: UpdateUserFromSocialParam): GameUserSession =
        GameUserSession(input.gameInfo, PassSdk.instance.gameConfig.getDataStoreBlocking(), input.userInfo)

    override suspend fun handleResponse(response: GameUserSession): SdkResult<UserInfo> =
        when (val result = repository.fetchUserInfo(response)) {
            is SdkResult.Success -> result.data?.let { SdkResult.Success(result.code, result.message, it) } ?: SdkResult.EmptyState
            else -> @Suppress("UNCHECKED_CAST") (result as SdkResult<UserInfo>)
        }
}
