/*
 * Wraps game info as a parameter whose result spec is typed ConfigTimeRequest.
 */
package vng.com.sdk.internal

import vng.com.sdk.internal.core.data.models.GameInfo

data class LatencyConfigUseCaseParam(val gameInfo: GameInfo) : ResultSpec<ConfigTimeRequest> {}
