/*
 * Forces every subclass to supply its own getKey result.
 */
package vng.com.sdk.internal

import vng.com.sdk.internal.core.data.models.GameInfo

abstract class BaseParamWithKey(gameInfo: GameInfo) : BaseParams(gameInfo)
    { abstract override fun getKey(): String }
