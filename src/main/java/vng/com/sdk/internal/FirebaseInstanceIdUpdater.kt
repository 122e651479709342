/*
 * Adds the Firebase instance id to default analytics parameters and returns a config copy holding
 * it.
 */
package vng.com.sdk.internal

internal class FirebaseInstanceIdUpdater(private val frbId: String, private val passSdk: PassSdk) {
    suspend operator fun invoke(state: GameConfig): GameConfig {
        passSdk.analytics.addDefaultParams(hashMapOf("frb_app_instance_id" to frbId))
        return state.copy(firebaseAppInstanceId = frbId)
    }
}
