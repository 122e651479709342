package vng.com.sdk.internal

import vng.com.sdk.internal.core.data.models.GameInfo

/** The body of the config-time call (ConfigTimeService): the game whose ping targets are asked for. */
internal class ConfigTimeRequest(gameInfo: GameInfo) : LatencyCheckRequest(gameInfo) {
    override fun createValue(): HashMap<String, Any>? =
        hashMapOf("game_id" to (gameInfo.gameId ?: ""))
}
