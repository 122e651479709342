package vng.com.sdk

import vng.com.sdk.core.data.models.VGSDKGameContext
import vng.com.sdk.internal.PassSdk

/**
 * Calls into PassSdk are deprecated, so the warning is suppressed for the whole object instead of
 * at each call site.
 */
@Suppress("DEPRECATION")
object VGSDK {

    /**
     * Passes the current game context to the SDK.
     *
     * @param gameContext see [VGSDKGameContext]
     */
    @JvmStatic
    fun setGameContext(gameContext: VGSDKGameContext) {
        PassSdk.getInstance().syncGameContext(gameContext)
    }
}
