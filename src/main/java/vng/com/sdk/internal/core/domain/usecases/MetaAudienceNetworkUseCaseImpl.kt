/*
 * Loads and shows a Meta Audience Network ad on the main thread, suspending until the load
 * settles. handleResponse starts the Audience Network SDK if needed, then picks the ad kind from
 * the request's type. Each show method builds the ad, attaches a listener and starts the load.
 * Whichever of loaded or failed comes first resumes the coroutine, with AdLoaded or with an
 * ErrorState. The ad is shown right after it loads, and the later callbacks go only to the SDK's
 * Meta listener object.
 */
package vng.com.sdk.internal.core.domain.usecases

import android.content.Context
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AudienceNetworkAds
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.facebook.ads.RewardData
import com.facebook.ads.RewardedAdListener
import com.facebook.ads.RewardedVideoAd
import com.facebook.ads.S2SRewardedVideoAdExtendedListener
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import vng.com.sdk.core.interfaces.VGSDKMetaAdsInterstitialListener
import vng.com.sdk.core.interfaces.VGSDKMetaAdsRewardedInterstitialListener
import vng.com.sdk.core.interfaces.VGSDKMetaAdsRewardedVideoListener
import vng.com.sdk.internal.AccountComponent
import vng.com.sdk.internal.MetaAdEvent
import vng.com.sdk.internal.BaseRequestHandler
import vng.com.sdk.internal.ErrorCode
import vng.com.sdk.internal.ErrorInfo
import vng.com.sdk.internal.MetaInterstitialParams
import vng.com.sdk.internal.PlacementRequest
import vng.com.sdk.internal.ReportTaskBase
import vng.com.sdk.internal.RequestWrapper
import vng.com.sdk.internal.SdkResult
import vng.com.sdk.internal.RewardedAdParams

/**
 * Shows a Meta Audience Network ad (EmptyViewModel): loads the interstitial, rewarded video or
 * rewarded interstitial of the request's placement and shows it once loaded. The result is the
 * load (AdLoaded) or its failure; the ad's later events go out through the SDK's own Meta
 * listeners, which dispatch them under "meta_audience_network".
 */
internal class MetaAudienceNetworkUseCaseImpl(private val context: Context) : BaseRequestHandler() {

    override fun inject(component: AccountComponent) {
        component.inject(this)
    }

    /**
     * No request is sent here; the wrapped request passes straight to handleResponse as the
     * response.
     */
    override suspend fun request(input: RequestWrapper<ReportTaskBase>): ReportTaskBase = input.request

    /**
     * The ad is created, loaded and shown on the main thread.
     */
    override suspend fun handleResponse(response: ReportTaskBase): SdkResult<MetaAdEvent> = withContext(Dispatchers.Main) {
        if (!AudienceNetworkAds.isInitialized(context)) AudienceNetworkAds.initialize(context)
        // Suspends until a listener calls loaded or failed. A request of any other type resumes at
        // once with Cancelled.
        suspendCancellableCoroutine { cont ->
            when (response) {
                is MetaInterstitialParams -> showInterstitial(response, cont)
                is RewardedAdParams -> showRewardedVideo(response, cont)
                is PlacementRequest -> showRewardedInterstitial(response, cont)
                else -> cont.resume(SdkResult.Cancelled("not a Meta ad request"))
            }
        }
    }

    private fun loaded(cont: CancellableContinuation<SdkResult<MetaAdEvent>>, ad: Ad?) {
        // The isActive guard makes the first outcome win. A second resume after the coroutine was
        // already resumed would throw, and a resume after cancellation is skipped.
        if (cont.isActive) cont.resume(SdkResult.Success(1, "", MetaAdEvent.AdLoaded(ad)))
    }

    private fun failed(cont: CancellableContinuation<SdkResult<MetaAdEvent>>, error: AdError?) {
        // The error code is always NOCODE; only the ad's message, which may be null, carries the
        // reason.
        if (cont.isActive) cont.resume(SdkResult.ErrorState(ErrorInfo(ErrorCode.NOCODE, error?.errorMessage)))
    }

    private fun showInterstitial(params: MetaInterstitialParams, cont: CancellableContinuation<SdkResult<MetaAdEvent>>) {
        val ad = InterstitialAd(params.activity, params.placementId)
        val events = VGSDKMetaAdsInterstitialListener()
        // Delegation sends every InterstitialAdListener callback to events except the two
        // overridden below.
        val listener = object : InterstitialAdListener by events {
            override fun onAdLoaded(loadedAd: Ad?) {
                // The result is delivered first, and the ad is then shown at once, so the caller
                // never decides whether it shows.
                loaded(cont, loadedAd)
                ad.show()
            }

            override fun onError(errorAd: Ad?, error: AdError?) {
                // Errors reach both the SDK listener and the suspended caller.
                events.onError(errorAd, error)
                failed(cont, error)
            }
        }
        ad.loadAd(ad.buildLoadAdConfig().withAdListener(listener).build())
    }

    private fun showRewardedVideo(params: RewardedAdParams, cont: CancellableContinuation<SdkResult<MetaAdEvent>>) {
        val ad = RewardedVideoAd(params.activity, params.placementId)
        val events = VGSDKMetaAdsRewardedVideoListener()
        // Follows the same scheme as the interstitial, with the extended server-to-server listener
        // receiving all other callbacks.
        val listener = object : S2SRewardedVideoAdExtendedListener by events {
            override fun onAdLoaded(loadedAd: Ad?) {
                loaded(cont, loadedAd)
                ad.show()
            }

            override fun onError(errorAd: Ad?, error: AdError?) {
                events.onError(errorAd, error)
                failed(cont, error)
            }
        }
        // The reward data ties the reward to the request's userID and currency.
        ad.loadAd(
            ad.buildLoadAdConfig()
                .withRewardData(RewardData(params.userID, params.currency))
                .withAdListener(listener)
                .build()
        )
    }

    /** An interstitial with reward data: its reward and close callbacks are the rewarded interstitial's. */
    private fun showRewardedInterstitial(params: PlacementRequest, cont: CancellableContinuation<SdkResult<MetaAdEvent>>) {
        val ad = InterstitialAd(params.activity, params.placementId)
        val events = VGSDKMetaAdsRewardedInterstitialListener()
        // Written out callback by callback so that the interstitial's events can be reported as
        // rewarded interstitial events.
        val listener = object : InterstitialAdListener {
            override fun onAdLoaded(loadedAd: Ad?) {
                loaded(cont, loadedAd)
                ad.show()
            }

            override fun onError(errorAd: Ad?, error: AdError?) {
                events.onError(errorAd, error)
                failed(cont, error)
            }

            override fun onAdClicked(clickedAd: Ad?) = events.onAdClicked(clickedAd)

            override fun onLoggingImpression(shownAd: Ad?) = events.onLoggingImpression(shownAd)

            // The display callback is not forwarded; events hears about impressions through
            // onLoggingImpression.
            override fun onInterstitialDisplayed(shownAd: Ad?) {}

            // Closing the interstitial is reported as the rewarded interstitial being closed.
            override fun onInterstitialDismissed(closedAd: Ad?) = events.onRewardedInterstitialClosed()
        }
        // Reward completion and the server's reward verdict come through this separate listener,
        // which withRewardedAdListener attaches.
        val rewardListener = object : RewardedAdListener {
            override fun onRewardedAdCompleted() = events.onRewardedInterstitialCompleted()

            override fun onRewardedAdServerSucceeded() = events.onRewardServerSuccess()

            override fun onRewardedAdServerFailed() = events.onRewardServerFailed()
        }
        ad.loadAd(
            ad.buildLoadAdConfig()
                .withRewardData(RewardData(params.userID, params.currency))
                .withAdListener(listener)
                .withRewardedAdListener(rewardListener)
                .build()
        )
    }
}
