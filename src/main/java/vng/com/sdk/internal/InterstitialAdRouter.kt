package vng.com.sdk.internal

import android.content.Context
import vng.com.sdk.core.interfaces.VGSDKMetaAdsInterstitialListener
import vng.com.sdk.core.interfaces.VGSDKMetaAdsListener
import vng.com.sdk.core.interfaces.VGSDKMetaAdsRewardedInterstitialListener
import vng.com.sdk.core.interfaces.VGSDKMetaAdsRewardedVideoListener

/**
 * Routes each ad event to whichever of the three ad listeners are set, so one router serves
 * interstitial, rewarded video and rewarded interstitial ads under one key.
 */
class InterstitialAdRouter(key: String) :
    CallbackHandler<ResultData<AdEvent2>>(key) {
    private var interstitialListener: VGSDKMetaAdsInterstitialListener? = null
    private var rewardedVideoListener: VGSDKMetaAdsRewardedVideoListener? = null
    private var rewardedInterstitialListener: VGSDKMetaAdsRewardedInterstitialListener? = null
    /**
     * Returning false keeps this handler registered after it handles data, so later ad events for
     * the same key still reach the listeners.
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
     * Any listener left null is skipped, so an event with no matching listener is dropped without
     * error.
     */
    override fun handleData(context: Context, data: ResultData<AdEvent2>) {
        // The when covers every event type; a new event type needs its own branch here or it is
        // ignored.
        when (data.data) {
            is AdEvent2.AdFailed -> {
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
            is AdEvent2.AdLoaded -> {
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
            is AdEvent2.AdClicked -> {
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
            is AdEvent2.LoggingImpression -> {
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
            is AdEvent2.InterstitialDisplayed -> {
                interstitialListener?.run { interstitialDisplayed(data.data.adInfo) }
            }
            is AdEvent2.InterstitialDismissed -> {
                interstitialListener?.run { interstitialDismissed(data.data.adInfo) }
            }
            is AdEvent2.RewardedVideoCompletedEvent -> {
                rewardedVideoListener?.run { rewardedVideoCompleted() }
            }
            is AdEvent2.RewardedVideoClosedEvent -> {
                rewardedVideoListener?.run { rewardedVideoClosed() }
            }
            is AdEvent2.RewardedVideoDestroyedEvent -> {
                rewardedVideoListener?.run { rewardedVideoActivityDestroyed() }
            }
            is AdEvent2.RewardServerFailedEvent -> {
                rewardedVideoListener?.run { rewardServerFailed() }
                rewardedInterstitialListener?.run { rewardServerFailed() }
            }
            is AdEvent2.RewardServerSuccessEvent -> {
                rewardedVideoListener?.run { rewardServerSuccess() }
                rewardedInterstitialListener?.run { rewardServerSuccess() }
            }
            is AdEvent2.RewardedInterstitialCompletedEvent -> rewardedInterstitialListener?.run {
                rewardedInterstitialCompleted()
            }
            is AdEvent2.RewardedInterstitialClosedEvent -> rewardedInterstitialListener?.run {
                rewardedInterstitialClosed()
            }
            else -> Unit
        }
    }
}
