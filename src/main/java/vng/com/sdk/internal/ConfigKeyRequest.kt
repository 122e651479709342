package vng.com.sdk.internal

import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.data.models.PingInfo
import vng.com.sdk.internal.core.data.models.PingParserInfo
import vng.com.sdk.internal.core.helper.gson.GsonUtils

/** The body of the latency push (StringRequestBase): one ping target and what its ping measured. */
internal class ConfigKeyRequest(
    gameInfo: GameInfo,
    val pingParser: PingParserInfo,
    val ping: PingInfo
) : LatencyCheckRequest(gameInfo) {
    override fun createValue(): HashMap<String, Any>? = hashMapOf(
        "game_id" to (gameInfo.gameId ?: ""),
        "target" to GsonUtils.toJson(ping),
        "result" to GsonUtils.toJson(pingParser)
    )
}
