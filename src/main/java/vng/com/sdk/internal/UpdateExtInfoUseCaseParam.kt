package vng.com.sdk.internal

import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.data.models.RegisterExtInfo

/**
 * The extra user fields to update (UpdateUserViewModel) for the logged-in [userInfo]; SdkClient
 * checks them and builds the request from them.
 */
class UpdateExtInfoUseCaseParam(
    private val registerExtInfoList: List<RegisterExtInfo>?,
    private val gameInfo: GameInfo,
    private val userInfo: UserInfo?
) : ResultSpec<SignedRequestParams2> {

    fun getExtInfos(): List<RegisterExtInfo>? = registerExtInfoList

    fun getRegisterData(): GameInfo = gameInfo

    /** The logged-in user; null when nobody is logged in. */
    fun getGameAuth(): UserInfo? = userInfo
}

/** SdkClient's name for the same input. */
typealias RegisterParam = UpdateExtInfoUseCaseParam

/** The update-user screen's name for the use case that SdkProvidersModule provides (SdkClient). */
typealias UpdateExtInfoHandler = SearchHandler
