package vng.com.sdk.internal

import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.core.data.models.GameInfo

/**
 * Asks for the secure-account info of [userInfo] in a game; SecureInfoUseCase builds its
 * LoginParams(gameInfo, userInfo) from the two values.
 */
internal class ServiceOutput(private val userInfo: UserInfo, private val gameInfo: GameInfo) : ResultSpec<LoginParams> {
    val primaryValue: GameInfo get() = gameInfo
    val secondaryValue: UserInfo get() = userInfo
}

/** The secure-account screen's name for the secure-info use case (SdkProvidersModule's). */
internal typealias SecureAccessUseCase = BaseSecureRepositoryUseCase

/** The secure-account screen's name for the group that invalidates a secure session. */
internal typealias InvalidateSecureAccountUseCase = SecondaryRepositoryHolder
