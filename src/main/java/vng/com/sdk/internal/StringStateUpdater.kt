/*
 * Returns a config copy whose deviceToken is the constructor's token.
 */
package vng.com.sdk.internal

internal class StringStateUpdater(private val deviceToken: String) {
    suspend operator fun invoke(state: GameConfig): GameConfig {
        return state.copy(deviceToken = deviceToken)
    }
}
