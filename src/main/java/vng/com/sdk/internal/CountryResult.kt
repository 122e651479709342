package vng.com.sdk.internal

import vng.com.sdk.internal.core.data.models.GameInfo

/**
 * The request for the country of the player's address (CountryDetector): one game's, so two
 * detections of the same game count as the same request.
 */
class CountryResult(gameInfo: GameInfo) : GameInfoRequest<HashMap<String, Any>>(gameInfo) {
    override fun isSameRequest(requestInfo: TimedRequest<*>): Boolean =
        requestInfo is CountryResult && requestInfo.gameInfo.gameId == gameInfo.gameId

    override fun hashCode(): Int = gameInfo.gameId?.hashCode() ?: 0

    override fun equals(other: Any?): Boolean = other is CountryResult && isSameRequest(other)

    override fun createValue(): HashMap<String, Any> = hashMapOf("game_id" to (gameInfo.gameId ?: ""))
}
