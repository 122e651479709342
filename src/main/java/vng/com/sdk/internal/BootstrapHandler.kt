/*
 * Loads boot info and, only when it was freshly fetched rather than read from storage, applies it
 * to the SDK and saves it. loadGameConfig builds the request from the game info and stored game
 * config, and records whether this is an init call, which turns off the tracking event. Fresh boot
 * info sets the protect-account counter, replaces local pushes when their end time moved forward,
 * and sets AppsFlyer session spacing and login methods.
 */
package vng.com.sdk.internal

import android.util.Pair
import com.appsflyer.AppsFlyerLib
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import vng.com.sdk.internal.core.data.models.BootInfo
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.helper.LocalPushScheduler

internal class BootstrapHandler(
    private val bootInfoRepository: BootInfoRepository,
    private val gameConfig: ConfigProvider<GameConfig>,
    private val gameInfo: GameInfo,
    private val iPlatform: IPlatform
) : BaseBootLoader(bootInfoRepository) {

    /**
     * Set only by loadGameConfig, so before the first request the tracking event is reported.
     */
    private var skipBootstrap = false

    override fun getTrackingSourceInfo(): SdkTrackingConstants.Event? {
        if (skipBootstrap) {
            return null
        }

        return SdkTrackingConstants.Event.SDK_API_GET_BOOTSTRAP
    }

    override suspend fun fetchBootInfo(request: BootstrapShowRequest): Result<BootInfo> {
        val bootInfoResult = bootInfoRepository.load(request).also { bootInfoResult ->
            if (bootInfoResult !is SdkResult.Success) return@also

            val bootInfo = bootInfoResult.execute()
            // Stored results skip every side effect below, so the save never rewrites data that
            // was just loaded.
            if (!bootInfo.isFromRequest) return@also

            bootInfo.applyBanner()

            scheduleLocalPushes(bootInfo)

            bootInfo.applyAppsflyerConfig()
            iPlatform.setLoginMethod(bootInfo.loginChannel?.items)

            bootInfoRepository.save(bootInfo)
        }
        return bootInfoResult
    }

    override fun accept(component: AccountComponent) = component.inject(this)

    override suspend fun loadGameConfig(request: BootInfoUseCaseParam): BootstrapShowRequest {
        skipBootstrap = request.isInit
        return BootstrapShowRequest(
            request.gameInfo,
            gameConfig.getDataStoreNonBlocking()
        )
    }

    private fun BootInfo.applyBanner() {
        bann?.let {
            gameInfo.protectAccountCounter = it.getCounter()
        }
    }

    private suspend fun scheduleLocalPushes(bootInfo: BootInfo) {
        val lastLocalPushTime = gameConfig.getDataStoreNonBlocking().bootInfo?.localPush?.timeValidEnd ?: -1
        // A missing stored end time with no new push items leaves nothing to cancel or schedule.
        if (lastLocalPushTime < 0 && bootInfo.localPush?.data.isNullOrEmpty()) return

        val localPushTime = bootInfo.localPush?.timeValidEnd ?: -1
        // Missing end times count as -1: stored 100 and new 200 reschedules, while stored 200 and
        // new 100, or both missing, keeps the current pushes.
        if (lastLocalPushTime >= localPushTime) return //stored local push config is already up to date

        // Old pushes are cancelled before their ids are cleared, since the ids are needed to find
        // them.
        val notificationCount = cancelLocalPushes(flowOf(*LocalPushManager.getLocalPushIds().toTypedArray()))

        LocalPushManager.clearLocalPushIds()
        LocalPushManager.clearLocalPushContent()
        // New ids start above the highest old id: with old ids 3 and 7, items 0 and 1 get 8 and 9.
        // Items without content still use up their index.
        bootInfo.localPush?.data?.forEachIndexed { index, pushData ->
            pushData.content?.let {
                LocalPushScheduler.scheduleLocalPush(
                    it,
                    pushData.timeBeforePush * 1000,
                    index + notificationCount + 1
                )
            }
        }
    }

    // Cancels the pending push work and alarms; returns the highest known push id.
    private suspend fun cancelLocalPushes(localPushIds: Flow<Int>): Int {
        var notificationCount = 0
        // The flow is cold, so nothing runs until collect; the maximum counts every id, cancelled
        // or not.
        localPushIds.map { localPushId ->
            notificationCount = notificationCount.coerceAtLeast(localPushId)
            Pair(localPushId, LocalPushScheduler.cancelWork(localPushId))
        }.map { workPair ->
            Pair(workPair.first, try {
                (workPair.second.result.get() != null)
            } catch (e: Exception) {
                false
            })
        }.filter { cancelPair ->
            cancelPair.second
        }.onEach { cancelPair ->
            LocalPushManager.cancelAlarm(cancelPair.first)
        }.map { cancelPair ->
            cancelPair.first
        }.collect()
        return notificationCount
    }

    private fun BootInfo.applyAppsflyerConfig() {
        appsflyer?.appsflyerTimeSession?.let {
            val minTimeBetweenSessions = it.toInt()
            AppsFlyerLib.getInstance().setMinTimeBetweenSessions(minTimeBetweenSessions)
        }
    }
}
