/*
 * Extends the shared Meta listener with server-to-server rewarded interstitial callbacks.
 * Completion, close, and reward-server success or failure are each logged and posted to
 * EventDispatcher as parameterless MetaAdEvent objects under "meta_audience_network". Parcelling
 * keeps no state and restores a plain instance.
 */
package vng.com.sdk.core.interfaces

import android.os.Parcel
import android.os.Parcelable
import com.facebook.ads.S2SRewardedInterstitialAdListener
import vng.com.sdk.internal.MetaAdEvent
import vng.com.sdk.internal.EventDispatcher
import vng.com.sdk.internal.PassSdk
import vng.com.sdk.internal.ResultData
import vng.com.sdk.internal.postToMain

/**
 * Inherits the onAdLoaded, onError, onAdClicked and onLoggingImpression dispatch from
 * VGSDKMetaAdsListener, and of these only onAdLoaded can still be overridden.
 */
open class VGSDKMetaAdsRewardedInterstitialListener : VGSDKMetaAdsListener(),
    S2SRewardedInterstitialAdListener {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    /**
     * Rewarded video ad playback completed callback. Called after rewarded video
     * completed playing.
     */
    final override fun onRewardedInterstitialCompleted() {
        // The callback has no arguments, so printLog is called with none and logs an empty params
        // part.
        printLog()

        postToMain {
            EventDispatcher.getInstance(PassSdk.getInstance().contextSDK).dispatch(
                ResultData(MetaAdEvent.RewardedInterstitialCompletedEvent),
                "meta_audience_network"
            )
        }
    }

    /**
     * Rewarded video interstitial ad closed (dismissed) callback. Called when user exits the
     * interstitial ad.
     */
    final override fun onRewardedInterstitialClosed() {
        printLog()

        postToMain {
            EventDispatcher.getInstance(PassSdk.getInstance().contextSDK).dispatch(
                ResultData(MetaAdEvent.RewardedInterstitialClosedEvent),
                "meta_audience_network"
            )
        }
    }

    /**
     * Rewarded ad server success callback. Called after rewarded video
     * server side verification events.
     */
    final override fun onRewardServerSuccess() {
        // Dispatches the same RewardServerSuccessEvent object that
        // VGSDKMetaAdsRewardedVideoListener uses, so the event alone does not say which ad format
        // earned the reward.
        printLog()

        postToMain {
            EventDispatcher.getInstance(PassSdk.getInstance().contextSDK)
                .dispatch(ResultData(MetaAdEvent.RewardServerSuccessEvent), "meta_audience_network")
        }
    }

    /**
     * Rewarded video ad server failed callback. Called after rewarded video
     * server side verification failed.
     */
    final override fun onRewardServerFailed() {
        // Shares RewardServerFailedEvent with the rewarded video listener in the same way.
        printLog()

        postToMain {
            EventDispatcher.getInstance(PassSdk.getInstance().contextSDK)
                .dispatch(ResultData(MetaAdEvent.RewardServerFailedEvent), "meta_audience_network")
        }
    }


    open fun rewardedInterstitialCompleted() {}

    open fun rewardedInterstitialClosed() {}

    open fun rewardServerSuccess() {}

    open fun rewardServerFailed() {}

    companion object CREATOR : Parcelable.Creator<VGSDKMetaAdsRewardedInterstitialListener> {

        override fun createFromParcel(parcel: Parcel): VGSDKMetaAdsRewardedInterstitialListener {
            // Reads and drops the int written by writeToParcel and returns a fresh base instance,
            // so subclass hooks are not restored.
            parcel.readInt()
            return VGSDKMetaAdsRewardedInterstitialListener()
        }

        override fun newArray(size: Int): Array<VGSDKMetaAdsRewardedInterstitialListener?> {
            return arrayOfNulls(size)
        }
    }

}
