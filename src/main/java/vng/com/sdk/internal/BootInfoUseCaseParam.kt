/*
 * Carries the game info and init flag for a boot info request.
 */
package vng.com.sdk.internal

import vng.com.sdk.internal.core.data.models.GameInfo

internal data class BootInfoUseCaseParam(
    val gameInfo: GameInfo,
    val isInit: Boolean = false,
) : ResultSpec<BootstrapShowRequest>
