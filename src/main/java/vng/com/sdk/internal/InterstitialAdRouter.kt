/*
 * Routes ad events, each wrapped as ResultData<MetaAdEvent>, to up to three optional listeners:
 * one each for interstitial, rewarded video and rewarded interstitial ads. Callers store listeners
 * through the setters. handleData then reads whichever listeners are non-null when each event
 * arrives, so setting a listener to null stops its deliveries. Events shared by all ad kinds go to
 * every set listener, while kind-specific events reach only the listener that matches them.
 */
package vng.com.sdk.internal

import android.content.Context
import vng.com.sdk.core.interfaces.VGSDKMetaAdsInterstitialListener
import vng.com.sdk.core.interfaces.VGSDKMetaAdsListener
import vng.com.sdk.core.interfaces.VGSDKMetaAdsRewardedInterstitialListener
import vng.com.sdk.core.interfaces.VGSDKMetaAdsRewardedVideoListener

class InterstitialAdRouter(key: String) :
    CallbackHandler<ResultData<MetaAdEvent>>(key) {
    /**
     * Null means no interstitial callbacks are delivered; the two fields below follow the same
     * rule for their ad kinds.
     */
    private var interstitialListener: VGSDKMetaAdsInterstitialListener? = null
    private var rewardedVideoListener: VGSDKMetaAdsRewardedVideoListener? = null
    private var rewardedInterstitialListener: VGSDKMetaAdsRewardedInterstitialListener? = null
    /**
     * Answers false no matter which listeners are set.
     */
    override fun shouldUnregister(): Boolean {
        return false
    }

    fun setInterstitialListener(interstitialListener: VGSDKMetaAdsInterstitialListener?) {
        this.interstitialListener = interstitialListener
    }

    fun getInterstitialListener(): VGSDKMetaAdsInterstitialListener? {
        return interstitialListener
    }

    fun getRewardedVideoListener(): VGSDKMetaAdsRewardedVideoListener? {
        return rewardedVideoListener
    }

    fun setRewardedVideoListener(listener: VGSDKMetaAdsRewardedVideoListener?) {
        rewardedVideoListener = listener
    }

    fun getRewardedInterstitialListener(): VGSDKMetaAdsRewardedInterstitialListener? {
        return rewardedInterstitialListener
    }

    fun setRewardedInterstitialListener(listener: VGSDKMetaAdsRewardedInterstitialListener?) {
        rewardedInterstitialListener = listener
    }

    /**
     * Dispatch depends on the runtime subclass of data.data. With all three listeners set, one
     * AdLoaded event calls adLoaded three times: interstitial first, then rewarded interstitial,
     * then rewarded video. An event subclass not listed here falls to the else branch and is
     * dropped.
     */
    override fun handleData(context: Context, data: ResultData<MetaAdEvent>) {
        when (data.data) {
            is MetaAdEvent.AdFailed -> {
                interstitialListener?.run {
                    error(data.data.ad, data.data.error)
                }
                rewardedInterstitialListener?.run {
                    error(data.data.ad, data.data.error)
                }
                rewardedVideoListener?.run {
                    error(data.data.ad, data.data.error)
                }
            }
            is MetaAdEvent.AdLoaded -> {
                interstitialListener?.run {
                    adLoaded(data.data.ad)
                }
                rewardedInterstitialListener?.run {
                    adLoaded(data.data.ad)
                }
                rewardedVideoListener?.run {
                    adLoaded(data.data.ad)
                }
            }
            is MetaAdEvent.AdClicked -> {
                interstitialListener?.run {
                    adClicked(data.data.adInfo)
                }
                rewardedInterstitialListener?.run {
                    adClicked(data.data.adInfo)
                }
                rewardedVideoListener?.run {
                    adClicked(data.data.adInfo)
                }
            }
            is MetaAdEvent.LoggingImpression -> {
                interstitialListener?.run {
                    loggingImpression(data.data.adInfo)
                }
                rewardedInterstitialListener?.run {
                    loggingImpression(data.data.adInfo)
                }
                rewardedVideoListener?.run {
                    loggingImpression(data.data.adInfo)
                }
            }
            is MetaAdEvent.InterstitialDisplayed -> {
                interstitialListener?.run { interstitialDisplayed(data.data.adInfo) }
            }
            is MetaAdEvent.InterstitialDismissed -> {
                interstitialListener?.run { interstitialDismissed(data.data.adInfo) }
            }
            is MetaAdEvent.RewardedVideoCompletedEvent -> {
                rewardedVideoListener?.run { rewardedVideoCompleted() }
            }
            is MetaAdEvent.RewardedVideoClosedEvent -> {
                rewardedVideoListener?.run { rewardedVideoClosed() }
            }
            is MetaAdEvent.RewardedVideoDestroyedEvent -> {
                rewardedVideoListener?.run { rewardedVideoActivityDestroyed() }
            }
            is MetaAdEvent.RewardServerFailedEvent -> {
                rewardedVideoListener?.run { rewardServerFailed() }
                rewardedInterstitialListener?.run { rewardServerFailed() }
            }
            is MetaAdEvent.RewardServerSuccessEvent -> {
                rewardedVideoListener?.run { rewardServerSuccess() }
                rewardedInterstitialListener?.run { rewardServerSuccess() }
            }
            is MetaAdEvent.RewardedInterstitialCompletedEvent -> rewardedInterstitialListener?.run {
                rewardedInterstitialCompleted()
            }
            is MetaAdEvent.RewardedInterstitialClosedEvent -> rewardedInterstitialListener?.run {
                rewardedInterstitialClosed()
            }
            else -> Unit
        }
    }
}
