/*
 * Carries game info and social user info as a use case parameter whose result spec is typed
 * SocialLoginParam.
 */
package vng.com.sdk.internal

import vng.com.sdk.core.data.models.SocialUserInfo
import vng.com.sdk.internal.core.data.models.GameInfo

data class CreateUserFromSocialUseCaseParam(
    val gameInfo: GameInfo,
    val socialUserInfo: SocialUserInfo
) : ResultSpec<SocialLoginParam>
