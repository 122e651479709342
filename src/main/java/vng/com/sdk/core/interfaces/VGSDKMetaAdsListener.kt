/*
 * Base for the Meta Audience Network listeners. Each AdListener callback writes a debug line with
 * printLog, then posts a MetaAdEvent, wrapped in ResultData, to EventDispatcher under
 * "meta_audience_network". Subclasses add their own ad-format callbacks the same way and implement
 * the Parcelable part themselves.
 */
package vng.com.sdk.core.interfaces

import android.os.Parcelable
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdListener
import vng.com.sdk.internal.MetaAdEvent
import vng.com.sdk.internal.EventDispatcher
import vng.com.sdk.internal.PassSdk
import vng.com.sdk.internal.ResultData
import vng.com.sdk.internal.core.helper.SdkLogger
import vng.com.sdk.internal.postToMain

abstract class VGSDKMetaAdsListener : AdListener, Parcelable {

    private val TAG = "VGSDKMetaAdsListener"

    internal fun printLog(vararg params: Any?) {
        // stackTrace[1] is the method that called printLog, so subclass callbacks that call this
        // internal helper get their own names logged.
        val methodName = Throwable().stackTrace[1].methodName
        SdkLogger.levelFromString(SdkLogger.LogType.DEBUG, "$TAG\n\t$methodName\n\tparams: ${params.joinToString()}")
    }


    /**
     * Logs only the placement id and the error code and message, each read null-safely so a null
     * ad or error prints "null". It still dispatches the full ad and error objects.
     */
    final override fun onError(ad: Ad?, e: AdError?) {
        val placementId = ad?.placementId
        val errorCode = e?.errorCode
        val errorMessage = e?.errorMessage
        printLog("addInfo: $placementId adError: $errorCode $errorMessage")

        postToMain {
            EventDispatcher.getInstance(PassSdk.getInstance().contextSDK)
                .dispatch(ResultData(MetaAdEvent.AdFailed(ad, e)), "meta_audience_network")
        }
    }

    /**
     * Ad loaded callback.
     */
    override fun onAdLoaded(ad: Ad?) {
        // Unlike the other callbacks here, it is not final, so a subclass override replaces the
        // AdLoaded dispatch unless it calls super.
        printLog("addInfo: $ad")

        postToMain {
            EventDispatcher.getInstance(PassSdk.getInstance().contextSDK)
                .dispatch(ResultData(MetaAdEvent.AdLoaded(ad)), "meta_audience_network")
        }
    }

    /**
     * Ad clicked callback.
     */
    final override fun onAdClicked(ad: Ad?) {
        printLog("addInfo: $ad")

        postToMain {
            EventDispatcher.getInstance(PassSdk.getInstance().contextSDK)
                .dispatch(ResultData(MetaAdEvent.AdClicked(ad)), "meta_audience_network")
        }
    }

    /**
     * Ad impression logged callback. Called when the impression from an ad
     * is counted.
     */
    final override fun onLoggingImpression(ad: Ad?) {
        printLog("addInfo: $ad")

        postToMain {
            EventDispatcher.getInstance(PassSdk.getInstance().contextSDK)
                .dispatch(ResultData(MetaAdEvent.LoggingImpression(ad)), "meta_audience_network")
        }
    }


    open fun error(ad: Ad?, e: AdError?) {}

    open fun adLoaded(ad: Ad?) {}

    open fun adClicked(ad: Ad?) {}

    open fun loggingImpression(ad: Ad?) {}

}
