package vng.com.sdk.internal

import vng.com.sdk.internal.core.data.models.GameInfo

/**
 * Carries the game info and one parameter map per request entry.
 */
data class PassLogUseCaseParam(
    val gameInfo: GameInfo,
    val parameters: List<HashMap<String, Any?>>
) : ResultSpec<LoginServerRequest> {
    // The names that the PASS log sender reads these by.
    val gameInfoAlias: GameInfo get() = gameInfo
    val parametersAlias: List<HashMap<String, Any>>
        get() = parameters.map { entry -> HashMap<String, Any>().also { map -> entry.forEach { (k, v) -> if (v != null) map[k] = v } } }
}
