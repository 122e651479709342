package vng.com.sdk.internal

import vng.com.sdk.internal.core.data.models.GameInfo

/** A timed request of one game to the SDK's API host (BootstrapShowRequest). */
abstract class GameInfoRequest<P>(val gameInfo: GameInfo) : TimedRequest<P>() {
    override fun getKey(): String = "https://api.platform.example/"
}
