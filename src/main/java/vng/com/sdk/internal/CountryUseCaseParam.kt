/*
 * Game info plus an init flag, false by default, for a CountryResult request.
 */
package vng.com.sdk.internal

import vng.com.sdk.internal.core.data.models.GameInfo

data class CountryUseCaseParam(
    val gameInfo: GameInfo,
    val isInit: Boolean = false
) : ResultSpec<CountryResult>
