/*
 * Routes ad events that arrive under the given key to two optional listeners. Initialization
 * outcomes go to initCallback, and rewarded-video events go to rewardedVideoListener. Any event
 * that arrives while its listener is null is dropped.
 */
package vng.com.sdk.internal

import android.content.Context
import vng.com.sdk.core.interfaces.PassInitIronSourceCallback
import vng.com.sdk.core.interfaces.PassLevelPlayRewardedVideoListener

class AdEventDispatcher(key: String) :
    CallbackHandler<ResultData<AdEvent?>>(key) {
    var initCallback: PassInitIronSourceCallback? = null
    var rewardedVideoListener: PassLevelPlayRewardedVideoListener? = null

    override fun handleData(context: Context, data: ResultData<AdEvent?>) {
        // A result that carries no event payload is ignored entirely.
        val event = data.data ?: return
        when (event) {
            // Complete is matched by equality and the other cases by type, so each event's ad info
            // and placement are passed on unchanged.
            AdEvent.Complete -> initCallback?.onComplete()
            is AdEvent.InitFailed -> initCallback?.onFail()

            is AdEvent.Available -> rewardedVideoListener?.adAvailable(event.adInfo)
            is AdEvent.Unavailable -> rewardedVideoListener?.adUnavailable()
            is AdEvent.Opened -> rewardedVideoListener?.adOpened(event.adInfo)
            is AdEvent.ShowFailed ->
                rewardedVideoListener?.adShowFailed(event.placement, event.adInfo)
            is AdEvent.Clicked ->
                rewardedVideoListener?.adClicked(event.placement, event.adInfo)
            is AdEvent.Rewarded ->
                rewardedVideoListener?.adRewarded(event.placement, event.adInfo)
            is AdEvent.Closed -> rewardedVideoListener?.adClosed(event.adInfo)
            is AdEvent.Failed -> rewardedVideoListener?.failed()
            else -> Unit
        }
    }

    /**
     * Returns false for every event handled.
     */
    override fun shouldUnregister(): Boolean = false
}
