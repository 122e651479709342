/*
 * Extends the shared Meta listener with server-to-server rewarded video callbacks, including the
 * extended activity-destroyed one. Each callback logs through printLog and posts a parameterless
 * MetaAdEvent to EventDispatcher under "meta_audience_network". Reward server results use the same
 * event objects as the rewarded interstitial listener.
 */
package vng.com.sdk.core.interfaces

import android.os.Parcel
import android.os.Parcelable
import com.facebook.ads.S2SRewardedVideoAdExtendedListener
import vng.com.sdk.internal.MetaAdEvent
import vng.com.sdk.internal.EventDispatcher
import vng.com.sdk.internal.PassSdk
import vng.com.sdk.internal.ResultData
import vng.com.sdk.internal.postToMain

/**
 * Final callbacks fix the dispatch, and the open hooks further down are empty defaults. Among the
 * inherited callbacks, only onAdLoaded stays overridable.
 */
open class VGSDKMetaAdsRewardedVideoListener : VGSDKMetaAdsListener(),
    S2SRewardedVideoAdExtendedListener {

    override fun describeContents(): Int = 0

    /**
     * Writes only the int 1, so nothing about the instance survives parcelling.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    /**
     * Rewarded video ad playback completed callback. Called after rewarded video
     * completed playing.
     */
    final override fun onRewardedVideoCompleted() {
        printLog()

        postToMain {
            EventDispatcher.getInstance(PassSdk.getInstance().contextSDK)
                .dispatch(ResultData(MetaAdEvent.RewardedVideoCompletedEvent), "meta_audience_network")
        }
    }

    /**
     * Rewarded video ad closed (dismissed) callback. Called when user exits the
     * video ad.
     */
    final override fun onRewardedVideoClosed() {
        printLog()

        postToMain {
            EventDispatcher.getInstance(PassSdk.getInstance().contextSDK)
                .dispatch(ResultData(MetaAdEvent.RewardedVideoClosedEvent), "meta_audience_network")
        }
    }

    /**
     * Rewarded ad server success callback. Called after rewarded video
     * server side verification events.
     */
    final override fun onRewardServerSuccess() {
        printLog()

        postToMain {
            EventDispatcher.getInstance(PassSdk.getInstance().contextSDK)
                .dispatch(ResultData(MetaAdEvent.RewardServerSuccessEvent), "meta_audience_network")
        }
    }

    /**
     * Sends RewardedVideoDestroyedEvent, a different object from RewardedVideoClosedEvent, so a
     * receiver can handle activity teardown separately from the user closing the video.
     */
    final override fun onRewardedVideoActivityDestroyed() {
        printLog()

        postToMain {
            // As in every callback here, the SDK context is read inside the posted block rather
            // than when the callback fires.
            EventDispatcher.getInstance(PassSdk.getInstance().contextSDK)
                .dispatch(ResultData(MetaAdEvent.RewardedVideoDestroyedEvent), "meta_audience_network")
        }
    }

    /**
     * Rewarded ad server failed callback. Called after rewarded video
     * server side verification failed.
     */
    final override fun onRewardServerFailed() {
        printLog()

        postToMain {
            EventDispatcher.getInstance(PassSdk.getInstance().contextSDK)
                .dispatch(ResultData(MetaAdEvent.RewardServerFailedEvent), "meta_audience_network")
        }
    }


    open fun rewardedVideoCompleted() {}

    open fun rewardedVideoClosed() {}

    open fun rewardServerSuccess() {}

    open fun rewardedVideoActivityDestroyed() {}

    open fun rewardServerFailed() {}

    companion object CREATOR : Parcelable.Creator<VGSDKMetaAdsRewardedVideoListener> {
        override fun createFromParcel(parcel: Parcel): VGSDKMetaAdsRewardedVideoListener {
            // Drops the int and returns a new VGSDKMetaAdsRewardedVideoListener, not any subclass,
            // so overridden hooks do not come back from a parcel.
            parcel.readInt()
            return VGSDKMetaAdsRewardedVideoListener()
        }

        override fun newArray(size: Int): Array<VGSDKMetaAdsRewardedVideoListener?> {
            return arrayOfNulls(size)
        }
    }

}
