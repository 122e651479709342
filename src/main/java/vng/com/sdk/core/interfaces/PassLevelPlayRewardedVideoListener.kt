/*
 * Receives IronSource LevelPlay rewarded-video callbacks and re-publishes each one as an AdEvent
 * wrapped in ResultData through EventDispatcher under the key "init_iron_source". Every callback
 * first writes a debug line via printLog, then hands the dispatch to postToMain. The callbacks are
 * final, so subclasses cannot change the dispatch, and the open ad* hooks below are empty
 * defaults. The class is also Parcelable, but a parcel carries no listener state.
 */
package vng.com.sdk.core.interfaces

import android.os.Parcel
import android.os.Parcelable
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.model.Placement
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener
import vng.com.sdk.internal.AdEvent
import vng.com.sdk.internal.EventDispatcher
import vng.com.sdk.internal.PassSdk
import vng.com.sdk.internal.ResultData
import vng.com.sdk.internal.core.helper.SdkLogger
import vng.com.sdk.internal.postToMain

open class PassLevelPlayRewardedVideoListener : LevelPlayRewardedVideoListener, Parcelable {

    override fun describeContents(): Int = 0

    private val TAG = "IronSource-RewardListener"

    /**
     * Builds a debug line from TAG, the calling method's name and the joined params. With no
     * params, the params part is empty.
     */
    private fun printLog(vararg params: Any?) {
        // Index 0 of a fresh stack trace is printLog itself, so index 1 is its caller. For
        // example, it yields "onAdClosed" when called from onAdClosed.
        val methodName = Throwable().stackTrace[1].methodName
        SdkLogger.levelFromString(SdkLogger.LogType.DEBUG, "$TAG\n\t$methodName\n\tparams: ${params.joinToString()}")
    }

    final override fun onAdAvailable(adInfo: AdInfo?) {
        printLog("addInfo: $adInfo")

        // PassSdk's contextSDK is read inside the block given to postToMain, so it is fetched only
        // when that block runs.
        postToMain {
            EventDispatcher.getInstance(PassSdk.getInstance().contextSDK)
                .dispatch(ResultData(AdEvent.AdAvailable(adInfo)), "init_iron_source")
        }
    }

    final override fun onAdClicked(placement: Placement?, adInfo: AdInfo?) {
        printLog("placement: $placement addInfo: $adInfo")

        postToMain {
            EventDispatcher.getInstance(PassSdk.getInstance().contextSDK)
                .dispatch(ResultData(AdEvent.AdClicked(placement, adInfo)), "init_iron_source")
        }
    }

    final override fun onAdClosed(adInfo: AdInfo?) {
        printLog("addInfo: $adInfo")

        postToMain {
            EventDispatcher.getInstance(PassSdk.getInstance().contextSDK)
                .dispatch(ResultData(AdEvent.AdClosed(adInfo)), "init_iron_source")
        }
    }

    final override fun onAdOpened(adInfo: AdInfo?) {
        printLog("addInfo: $adInfo")

        postToMain {
            EventDispatcher.getInstance(PassSdk.getInstance().contextSDK)
                .dispatch(ResultData(AdEvent.AdOpened(adInfo)), "init_iron_source")
        }
    }

    final override fun onAdRewarded(placement: Placement?, adInfo: AdInfo?) {
        printLog("placement: $placement addInfo: $adInfo")

        postToMain {
            EventDispatcher.getInstance(PassSdk.getInstance().contextSDK)
                .dispatch(ResultData(AdEvent.AdRewarded(placement, adInfo)), "init_iron_source")
        }
    }

    final override fun onAdShowFailed(ironSourceError: IronSourceError?, adInfo: AdInfo?) {
        printLog("ironSourceError: $ironSourceError addInfo: $adInfo")

        postToMain {
            EventDispatcher.getInstance(PassSdk.getInstance().contextSDK).dispatch(
                ResultData(AdEvent.AdShowFailed(ironSourceError, adInfo)),
                "init_iron_source"
            )
        }
    }

    /**
     * Has no ad data, so it dispatches the AdEvent.AdUnavailable object itself and logs an empty
     * params list.
     */
    final override fun onAdUnavailable() {
        printLog()

        postToMain {
            EventDispatcher.getInstance(PassSdk.getInstance().contextSDK)
                .dispatch(ResultData(AdEvent.AdUnavailable), "init_iron_source")
        }
    }

    /**
     * Like onAdUnavailable, sends the parameterless AdEvent.Failed.
     */
    final override fun onFailed() {
        printLog()

        postToMain {
            EventDispatcher.getInstance(PassSdk.getInstance().contextSDK)
                .dispatch(ResultData(AdEvent.Failed), "init_iron_source")
        }
    }

    open fun adAvailable(addInfo: AdInfo?) {}

    open fun adClicked(placement: Placement?, addInfo: AdInfo?) {}

    open fun adOpened(addInfo: AdInfo?) {}

    open fun adClosed(addInfo: AdInfo?) {}

    open fun adRewarded(placement: Placement?, addInfo: AdInfo?) {}

    open fun adShowFailed(ironSourceError: IronSourceError?, addInfo: AdInfo?) {}

    open fun adUnavailable() {}

    open fun failed() {}

    /**
     * Writes only the int 1, so no fields and no subclass identity go into the parcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object CREATOR : Parcelable.Creator<PassLevelPlayRewardedVideoListener> {
        override fun createFromParcel(parcel: Parcel): PassLevelPlayRewardedVideoListener {
            // Reads back and discards the int from writeToParcel, then always builds a plain
            // PassLevelPlayRewardedVideoListener. A subclass written to a parcel therefore comes
            // back as this base type with empty hooks.
            parcel.readInt()
            return PassLevelPlayRewardedVideoListener()
        }

        override fun newArray(size: Int): Array<PassLevelPlayRewardedVideoListener?> {
            return arrayOfNulls(size)
        }
    }

}
