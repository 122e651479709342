/*
 * Static facade for showing Meta interstitial, rewarded interstitial and rewarded video ads. Each
 * method delegates its arguments unchanged to the shared PassSdk instance and returns nothing; the
 * listener passed in is handed on to PassSdk with the rest.
 */
package vng.com.sdk

import vng.com.sdk.core.interfaces.VGSDKMetaAdsInterstitialListener
import vng.com.sdk.core.interfaces.VGSDKMetaAdsRewardedInterstitialListener
import vng.com.sdk.core.interfaces.VGSDKMetaAdsRewardedVideoListener
import vng.com.sdk.internal.PassSdk

@Suppress("DEPRECATION")
object VGSDKMetaAds {

    /**
     * Shows a Meta interstitial ad for the given placement.
     */
    @JvmStatic
    fun showInterstitial(placementId: String, listener: VGSDKMetaAdsInterstitialListener) {
        PassSdk.getInstance().showMetaInterstitial(placementId, listener)
    }

    /**
     * Unlike the plain interstitial, both rewarded variants also forward a user ID and a currency
     * string with the placement, passed through untouched.
     */
    @JvmStatic
    fun showRewardedInterstitial(
        placementId: String, userId: String, currency: String,
        listener: VGSDKMetaAdsRewardedInterstitialListener,
    ) {
        PassSdk.getInstance().showMetaRewardedInterstitial(placementId, userId, currency, listener)
    }

    @JvmStatic
    fun showRewardedVideo(
        placementId: String, userId: String, currency: String,
        listener: VGSDKMetaAdsRewardedVideoListener
    ) {
        PassSdk.getInstance().showMetaRewardedVideo(placementId, userId, currency, listener)
    }
}
