package vng.com.sdk.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import vng.com.sdk.core.data.models.TrackingType
import vng.com.sdk.internal.core.data.models.GameInfo

/**
 * The PASS tracker: each event goes to the PASS log, with its name under "EventType", through
 * the log sender, which keeps it in the log table until the server takes it. The logs that
 * TrackingConfig still queues are moved to the table when the tracker is made.
 */
class SessionManager(
    gameInfo: GameInfo,
    private val stateStore: StateStore,
    trackingConfig: ConfigProvider<TrackingConfig>,
) : BaseTracker(gameInfo) {

    init {
        stateStore.migrateLogs(trackingConfig)
    }

    override val trackingType: TrackingType
        get() = TrackingType.PASS()

    override fun sendEvent(eventName: String?, params: HashMap<String, Any?>?) {
        val entry = HashMap<String, Any?>(params ?: hashMapOf())
        entry["EventType"] = eventName
        CoroutineScope(Dispatchers.IO).launch {
            stateStore.execute(PassLogUseCaseParam(gameInfo, listOf(entry))).collect()
        }
    }
}
