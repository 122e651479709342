package vng.com.sdk.internal

import vng.com.sdk.internal.core.data.models.GameInfo

/** The input of the config-time use case: the game whose ping targets are asked for. */
internal data class LatencyConfigParam(val gameInfo: GameInfo) : ResultSpec<ConfigTimeRequest>
