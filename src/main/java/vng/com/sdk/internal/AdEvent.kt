package vng.com.sdk.internal

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.model.Placement

/**
 * An IronSource event: the results of IronSourceUseCase and the LevelPlay rewarded video callbacks,
 * all dispatched under "init_iron_source" to AdEventDispatcher. The listener names the events
 * AdAvailable, AdClosed, ... and the use case names the finished init Initialized: the companion
 * gives those names to the same events.
 */
sealed class AdEvent {
    object Complete : AdEvent()
    data class InitFailed(val message: String?) : AdEvent()
    object AdQualityInitialized : AdEvent()
    object UserIdSet : AdEvent()
    object RewardedVideoShown : AdEvent()
    object AdaptersUpdated : AdEvent()

    data class Available(val adInfo: AdInfo?) : AdEvent()
    object Unavailable : AdEvent()
    data class Opened(val adInfo: AdInfo?) : AdEvent()
    data class ShowFailed(val placement: IronSourceError?, val adInfo: AdInfo?) : AdEvent()
    data class Clicked(val placement: Placement?, val adInfo: AdInfo?) : AdEvent()
    data class Rewarded(val placement: Placement?, val adInfo: AdInfo?) : AdEvent()
    data class Closed(val adInfo: AdInfo?) : AdEvent()
    object Failed : AdEvent()

    companion object {
        val Initialized: AdEvent get() = Complete
        val AdUnavailable: AdEvent get() = Unavailable
        fun AdAvailable(adInfo: AdInfo?): AdEvent = Available(adInfo)
        fun AdOpened(adInfo: AdInfo?): AdEvent = Opened(adInfo)
        fun AdClosed(adInfo: AdInfo?): AdEvent = Closed(adInfo)
        fun AdShowFailed(error: IronSourceError?, adInfo: AdInfo?): AdEvent = ShowFailed(error, adInfo)
        fun AdClicked(placement: Placement?, adInfo: AdInfo?): AdEvent = Clicked(placement, adInfo)
        fun AdRewarded(placement: Placement?, adInfo: AdInfo?): AdEvent = Rewarded(placement, adInfo)
    }
}
