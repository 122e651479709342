/*
 * Requires a stored login for every ad request, then sends each request type to one IronSource
 * call: setting the dynamic user id, a one-time SDK init, showing a rewarded video, starting ad
 * quality, or applying adapter metadata. Init suspends until either InitListener completes or
 * RewardedListener reports the ad unavailable, and the first of the two writes its outcome to
 * initState. Later init and show requests read initState and never start a second init. Either
 * outcome also installs a fresh PassLevelPlayRewardedVideoListener in passListener, which failed
 * show attempts notify through onFailed.
 */
package vng.com.sdk.internal

import android.content.Context
import com.ironsource.adqualitysdk.sdk.IronSourceAdQuality
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.logger.IronSourceLoggerManager
import com.ironsource.mediationsdk.model.Placement
import com.ironsource.mediationsdk.sdk.InitializationListener
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.Continuation
import kotlin.coroutines.suspendCoroutine
import vng.com.sdk.R
import vng.com.sdk.core.data.models.IronAdapter
import vng.com.sdk.core.interfaces.PassLevelPlayRewardedVideoListener
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.data.models.IronSourceInfo
import vng.com.sdk.internal.core.helper.SdkLogger

@Singleton
internal class IronSourceUseCase @Inject constructor(
    private val context: Context,
    private val gameInfo: GameInfo,
    private val ironSourceInfo: IronSourceInfo?,
    private val userConfig: ConfigProvider<UserConfig>
) : D7Service<AdRequest, AdEvent>() {

    /**
     * Stays null until init reaches an outcome, so a show attempt before then notifies nobody.
     */
    private var passListener: PassLevelPlayRewardedVideoListener? = null
    /**
     * Moves from NON to SUCCEED or FAILED once. Each listener returns early when the other outcome
     * is already set, so the continuation is never resumed twice. No shown path sets it back to
     * NON.
     */
    private var initState = InitState.NON

    private val logTag = "IronSource-UseCase"

    enum class InitState {
        NON, SUCCEED, FAILED
    }

    override fun inject(component: ComponentSubcomponent) {
        component.inject(this)
    }

    /**
     * Any request is rejected with SdkException when no lastUserInfo is stored. Otherwise the
     * wrapped request is returned unchanged.
     */
    override suspend fun execute(request: RequestHolder<AdRequest>): AdRequest {
        val storedProfile = userConfig.getDataStoreNonBlocking()
        if (storedProfile.lastUserInfo == null) {
            throw SdkException(
                StringUtils.getString(R.string.needLoginToUseFeatureMessage)
            )
        }

        return request.request
    }

    override suspend fun dispatch(request: AdRequest): Result<AdEvent> {
        // An AdRequest of any other type yields Cancelled rather than an error state.
        return when (request) {
            is UserIdHolder -> {
                setDynamicUserId(request)
            }
            is ActivityHolder -> {
                initIronSource(request)
            }
            is RewardVideoHolder -> {
                showRewardedVideo(request)
            }
            is AdQualityHolder -> {
                initAdQuality()
            }
            is IronAdapterHolder -> {
                applyAdapterMetaData(request.ironAdapters)
            }
            else -> SdkResult.Cancelled()
        }
    }

    private fun initAdQuality(): Result<AdEvent> {
        logDebug()

        // The appKey is null when gameInfo has no ironSource section, and it is passed on as is.
        IronSourceAdQuality.getInstance().initialize(context, gameInfo.ironSource?.appKey)
        return SdkResult.Success(1, "", AdEvent.AdQualityInitialized)
    }

    private fun setDynamicUserId(event: UserIdHolder): Result<AdEvent> {
        logDebug()

        IronSource.setDynamicUserId(event.getUserId())
        return SdkResult.Success(1, "", AdEvent.UserIdSet)
    }

    private fun configureLogger() {
        logDebug()

        // The IronSource logger levels are changed only when SDK logging is on; otherwise they are
        // left as they were.
        if (SdkLogger.isLoggingEnabled()) {
            IronSourceLoggerManager.getLogger().setLoggerDebugLevel("console", 0)
            IronSourceLoggerManager.getLogger().setLoggerDebugLevel("publisher", 0)
        }
    }

    private suspend fun initIronSource(holder: ActivityHolder): Result<AdEvent> {
        logDebug()

        val storedProfile = userConfig.getDataStoreNonBlocking()

        // The user id is set again on every init request, even when init has already finished and
        // the cached result is returned below.
        IronSource.setUserId(storedProfile.lastUserInfo?.userId)

        // Only NON starts an init. A FAILED init is still returned as a Success that carries an
        // InitFailed event, not as an error state.
        return when (initState) {
            InitState.SUCCEED -> {
                SdkResult.Success(1, "", AdEvent.Initialized)
            }
            InitState.FAILED -> {
                SdkResult.Success(1, "", AdEvent.InitFailed("Init Failed"))
            }
            InitState.NON -> {
                configureLogger()

                // The beforeInit entries are applied here so they are already set when
                // IronSource.init runs.
                ironSourceInfo?.beforeInit?.forEach {
                    applyMetaData(it)
                }

                // Resumed by whichever listener reports first: init completion or ad unavailability
                return suspendCoroutine { continuation ->
                    IronSource.setLevelPlayRewardedVideoListener(RewardedListener(continuation))
                    // The rewarded listener is registered before init so that an unavailability
                    // report during init can resume the coroutine. If neither callback fires, the
                    // caller stays suspended.
                    IronSource.init(holder.getActivity(), gameInfo.ironSource?.appKey, InitListener(continuation))
                }
            }
        }
    }

    private fun showRewardedVideo(holder: RewardVideoHolder): Result<AdEvent> {
        logDebug("placementName: ${holder.getRewardVideo().placementName}, trackNetworkState: ${holder.getRewardVideo().trackNetworkState}")

        // A show is attempted only after a successful init, and only when the placement resolves
        // to the requested name and is not capped.
        when (initState) {
            InitState.SUCCEED -> {
                IronSource.shouldTrackNetworkState(context, holder.getRewardVideo().trackNetworkState)
                val placement = IronSource.getRewardedVideoPlacementInfo(holder.getRewardVideo().placementName)
                if (placement?.placementName == holder.getRewardVideo().placementName) {
                    val isCapped = IronSource.isRewardedVideoPlacementCapped(holder.getRewardVideo().placementName)
                    if (!isCapped) {
                        IronSource.showRewardedVideo(holder.getRewardVideo().placementName)
                        // Success here only means the show was requested; reward and close events
                        // arrive through the listener.
                        return SdkResult.Success(1, "", AdEvent.RewardedVideoShown)
                    }
                }

                // Reached when the placement info is null or has another name, or when the
                // placement is capped.
                passListener?.onFailed()

                return SdkResult.ErrorState(ErrorInfo(ErrorCode.NOCODE))
            }
            InitState.FAILED -> {
                passListener?.onFailed()

                return SdkResult.ErrorState(ErrorInfo(ErrorCode.NOCODE))
            }
            InitState.NON -> {
                passListener?.onFailed()

                // An init request must come first, or every show lands in this branch.
                return SdkResult.ErrorState(ErrorInfo(ErrorCode.NOCODE, "The IronSource has not been initialized, make sure to call PASS.initIronSource first."))
            }
        }
    }

    private fun applyAdapterMetaData(ironAdapters: List<IronAdapter>): Result<AdEvent> {
        logDebug("ironAdapters: ${ironAdapters.joinToString { it.tag }}")

        // For an adapter with a configured entry, the configured metadata is applied first, then
        // defineMetaData, then defineMetaDataList. An adapter without an entry has none of its own
        // defined metadata applied either.
        ironAdapters.forEach { ironAdapter ->
            // Adapter-defined metadata is only applied when the adapter has a configured entry
            ironSourceInfo?.adapter?.get(ironAdapter.tag)?.let { adapterMetaData ->
                adapterMetaData.forEach { metaEntry ->
                    applyMetaData(metaEntry)
                }

                ironAdapter.defineMetaData()?.forEach { metaEntry ->
                    applyMetaData(metaEntry)
                }

                ironAdapter.defineMetaDataList()?.forEach { metaEntry ->
                    applyMetaData(metaEntry)
                }
            }
        }

        return SdkResult.Success(1, "", AdEvent.AdaptersUpdated)
    }

    private fun applyMetaData(metaEntry: Map.Entry<String, Any>) {
        logDebug("key: ${metaEntry.key}, value: ${metaEntry.value}")

        // Only String and List values are passed to IronSource; values of any other type are
        // dropped after the debug log above.
        when (val value = metaEntry.value) {
            is String -> {
                IronSource.setMetaData(metaEntry.key, metaEntry.value as String)
            }
            is List<*> -> {
                IronSource.setMetaData(metaEntry.key, metaEntry.value as List<String>)
            }
        }
    }

    private inner class RewardedListener(
        private val continuation: Continuation<Result<AdEvent>>
    ) : LevelPlayRewardedVideoListener {
        override fun onAdAvailable(ad: AdInfo) { }

        /**
         * Unavailability counts as an init failure only while init has not succeeded. After
         * success the listener has been replaced anyway.
         */
        override fun onAdUnavailable() {
            if (initState == InitState.SUCCEED) {
                return
            }

            // Setting FAILED first makes a later onInitializationComplete return early instead of
            // resuming a second time.
            initState = InitState.FAILED

            passListener = PassLevelPlayRewardedVideoListener()

            IronSource.setLevelPlayRewardedVideoListener(passListener)

            continuation.resumeWith(
                kotlin.Result.success(SdkResult.Success(1, "", AdEvent.InitFailed("Init Failed")))
            )
        }

        override fun onAdShowFailed(ironSourceError: IronSourceError?, adInfo: AdInfo?) { }

        override fun onAdClosed(ad: AdInfo) { }

        override fun onAdOpened(ad: AdInfo) { }

        override fun onAdRewarded(placement: Placement?, ad: AdInfo?) { }

        override fun onAdClicked(placement: Placement?, ad: AdInfo) { }
    }

    private inner class InitListener(
        private val continuation: Continuation<Result<AdEvent>>
    ) : InitializationListener {
        override fun onInitializationComplete() {
            if (initState == InitState.FAILED) {
                return
            }

            configureLogger()

            (ironSourceInfo?.afterInit?.get("consent") as? String)?.let {
                IronSource.setConsent(StringUtils.parseBoolean(it))
            }

            ironSourceInfo?.afterInit?.forEach {
                applyMetaData(it)
            }

            // The state is set before resuming, so the init call returns with SUCCEED already
            // visible to later show requests.
            initState = InitState.SUCCEED

            passListener = PassLevelPlayRewardedVideoListener()

            IronSource.setLevelPlayRewardedVideoListener(passListener)

            continuation.resumeWith(
                kotlin.Result.success(SdkResult.Success(1, "", AdEvent.Initialized))
            )
        }
    }

    private fun logDebug(vararg params: Any?) {
        // stackTrace[1] is the frame that called logDebug, so the log names the calling method,
        // such as initIronSource.
        SdkLogger.levelFromString(SdkLogger.LogType.DEBUG, "$logTag\n\t" + Throwable().stackTrace[1].methodName + "\n\tparams: ${params.joinToString()}")
    }

}
