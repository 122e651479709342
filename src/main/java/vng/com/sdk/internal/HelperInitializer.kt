/*
 * Fetches the advertising id and writes it to the game config and, inside the same update block,
 * to the analytics device_id default parameter.
 */
package vng.com.sdk.internal

import vng.com.sdk.internal.core.helper.AdvertisingIdClient

internal class HelperInitializer(private val passSdk: PassSdk) {
    suspend operator fun invoke() {
        try {
            val adInfo = AdvertisingIdClient.getAdvertisingInfo(passSdk.contextSdk)
            passSdk.gameConfig.updateDataStoreAsync {
                passSdk.analytics.addDefaultParams(
                    hashMapOf("device_id" to adInfo.id)
                )
                copy(googleAdsID = adInfo.id)
            }
        } catch (e: Exception) {
            // Failures are only logged.
            e.logError()
        }
    }
}
