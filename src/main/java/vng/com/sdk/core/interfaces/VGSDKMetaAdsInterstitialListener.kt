/*
 * Adds Meta Audience Network interstitial callbacks to the shared VGSDKMetaAdsListener behaviour.
 * Displayed and dismissed events are logged and posted through EventDispatcher as MetaAdEvent
 * values under "meta_audience_network", alongside the load, click, impression and error events
 * inherited from the base.
 */
package vng.com.sdk.core.interfaces

import android.os.Parcel
import android.os.Parcelable
import com.facebook.ads.Ad
import com.facebook.ads.InterstitialAdListener
import vng.com.sdk.internal.MetaAdEvent
import vng.com.sdk.internal.EventDispatcher
import vng.com.sdk.internal.PassSdk
import vng.com.sdk.internal.ResultData
import vng.com.sdk.internal.postToMain

open class VGSDKMetaAdsInterstitialListener : VGSDKMetaAdsListener(), InterstitialAdListener {

    override fun describeContents(): Int = 0

    /**
     * Only the int 1 is written, so the instance carries no state through a parcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    /**
     * Interstitial ad displayed callback. Called when the Interstitial ad is displayed.
     */
    final override fun onInterstitialDisplayed(ad: Ad?) {
        printLog("addInfo: $ad")

        // The Ad reference is captured into the posted block and handed to the event as it is,
        // possibly null.
        postToMain {
            EventDispatcher.getInstance(PassSdk.getInstance().contextSDK).dispatch(
                ResultData(MetaAdEvent.InterstitialDisplayed(ad)),
                "meta_audience_network"
            )
        }
    }

    /**
     * Interstitial dismissed callback. Called when the ad is closed.
     */
    final override fun onInterstitialDismissed(ad: Ad?) {
        printLog("addInfo: $ad")

        postToMain {
            EventDispatcher.getInstance(PassSdk.getInstance().contextSDK)
                .dispatch(ResultData(MetaAdEvent.InterstitialDismissed(ad)), "meta_audience_network")
        }
    }

    open fun interstitialDisplayed(ad: Ad?) {}

    open fun interstitialDismissed(ad: Ad?) {}

    companion object CREATOR : Parcelable.Creator<VGSDKMetaAdsInterstitialListener> {
        /**
         * Discards the int and returns a new plain VGSDKMetaAdsInterstitialListener, so any
         * subclass overrides are lost after unparcelling.
         */
        override fun createFromParcel(parcel: Parcel): VGSDKMetaAdsInterstitialListener {
            parcel.readInt()
            return VGSDKMetaAdsInterstitialListener()
        }

        override fun newArray(size: Int): Array<VGSDKMetaAdsInterstitialListener?> {
            return arrayOfNulls(size)
        }
    }

}
