package vng.com.sdk.internal

import com.facebook.ads.Ad
import com.facebook.ads.AdError

sealed class AdEvent2 {
    data class LoggingImpression(val adInfo: Ad?) : AdEvent2()
    data class InterstitialDisplayed(val adInfo: Ad?) : AdEvent2()
    data class InterstitialDismissed(val adInfo: Ad?) : AdEvent2()
    /**
     * toString shows the fields as p0 and p1 rather than by their property names.
     */
    data class AdFailed(val ad: Ad?, val error: AdError?) : AdEvent2() {
        override fun toString(): String = "Error(p0=$ad, p1=$error)"
    }
    data class AdLoaded(val ad: Ad?) : AdEvent2() {
        override fun toString(): String = "AdLoaded(p0=$ad)"
    }
    data class AdClicked(val adInfo: Ad?) : AdEvent2()
    /**
     * Events with no payload are singletons, so they can be compared by identity.
     */
    object RewardedVideoCompletedEvent : AdEvent2()
    object RewardedVideoClosedEvent : AdEvent2()
    object RewardedVideoDestroyedEvent : AdEvent2()
    object RewardServerSuccessEvent : AdEvent2()
    object RewardServerFailedEvent : AdEvent2()
    object RewardedInterstitialCompletedEvent : AdEvent2()
    object RewardedInterstitialClosedEvent : AdEvent2()
    object ExtraEventN : AdEvent2()
    object ExtraEventO : AdEvent2()
    object ExtraEventP : AdEvent2()
}
