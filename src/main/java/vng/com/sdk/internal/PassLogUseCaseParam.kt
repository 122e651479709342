package vng.com.sdk.internal

import vng.com.sdk.internal.core.data.models.GameInfo

/**
 * Carries the game info and one parameter map per request entry.
 */
data class PassLogUseCaseParam(
    val gameInfo: GameInfo,
    val parameters: List<HashMap<String, Any?>>
) : ResultSpec<LoginServerRequest>
