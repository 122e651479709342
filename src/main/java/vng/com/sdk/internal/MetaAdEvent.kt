/*
 * Events from the com.facebook.ads SDK as one sealed type: events that carry an Ad (and, on
 * failure, an AdError), either of which may be null, are data classes, and events that carry
 * nothing are single objects.
 */
package vng.com.sdk.internal

import com.facebook.ads.Ad
import com.facebook.ads.AdError

sealed class MetaAdEvent {
    data class LoggingImpression(val adInfo: Ad?) : MetaAdEvent()
    data class InterstitialDisplayed(val adInfo: Ad?) : MetaAdEvent()
    data class InterstitialDismissed(val adInfo: Ad?) : MetaAdEvent()
    data class AdFailed(val ad: Ad?, val error: AdError?) : MetaAdEvent() {
        /**
         * Replaces the generated text, so a failure prints as Error(p0=..., p1=...) rather than
         * AdFailed(ad=..., error=...).
         */
        override fun toString(): String = "Error(p0=$ad, p1=$error)"
    }
    data class AdLoaded(val ad: Ad?) : MetaAdEvent() {
        /**
         * Prints AdLoaded(p0=...) rather than the generated AdLoaded(ad=...).
         */
        override fun toString(): String = "AdLoaded(p0=$ad)"
    }
    data class AdClicked(val adInfo: Ad?) : MetaAdEvent()
    object RewardedVideoCompletedEvent : MetaAdEvent()
    object RewardedVideoClosedEvent : MetaAdEvent()
    object RewardedVideoDestroyedEvent : MetaAdEvent()
    object RewardServerSuccessEvent : MetaAdEvent()
    object RewardServerFailedEvent : MetaAdEvent()
    object RewardedInterstitialCompletedEvent : MetaAdEvent()
    object RewardedInterstitialClosedEvent : MetaAdEvent()
    object ExtraEventN : MetaAdEvent()
    object ExtraEventO : MetaAdEvent()
    object ExtraEventP : MetaAdEvent()
}
