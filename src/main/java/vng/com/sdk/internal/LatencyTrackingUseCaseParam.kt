/*
 * Bundles game, ping-parser and ping details into one value.
 */
package vng.com.sdk.internal

import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.data.models.PingInfo
import vng.com.sdk.internal.core.data.models.PingParserInfo

/**
 * As a data class, two params are equal only when all three fields are equal.
 */
data class LatencyTrackingUseCaseParam(
    val gameInfo: GameInfo,
    val pingParserInfo: PingParserInfo,
    val pingInfo: PingInfo,
) :
    ResultSpec<ConfigKeyRequest>
