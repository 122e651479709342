package vng.com.sdk.internal

import com.google.gson.reflect.TypeToken
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import vng.com.sdk.internal.core.data.models.BootInfo
import vng.com.sdk.internal.core.helper.PreferenceStore
import vng.com.sdk.internal.core.helper.gson.GsonUtils

/**
 * The policy-13 acceptance log: each acceptance is stored as a P13 row of the log table, sent to
 * the login server through the accept-policy repository, and removed once sent; track sends the
 * rows that an earlier run left (PassSdk calls it at start-up).
 */
internal class AcceptPolicyTrackingUseCase(
    private val pref: PreferenceStore,
    private val repository: Preferences,
    private val logDao: SDKLogDao,
    private var trackingConfig: ConfigProvider<TrackingConfig>?
) : MultiRepositoryViewModel(repository) {

    private val isSending = AtomicBoolean(false)

    /** No members of its own, and no tracking source, so the graph has nothing to give it. */
    override fun inject(component: AccountComponent) {}

    override fun setDetailsListener(listener: ConfigProvider<TrackingConfig>?) {
        trackingConfig = listener
    }

    /** True when the boot info asks for the policy and [userId] has not accepted it yet. */
    override fun checkBootInfo(result: BootInfo?, userId: String?): Boolean =
        result?.policy13?.show == true && !userId.isNullOrBlank() &&
            !pref.getBoolean(StringUtils.encodeKey("P13_$userId"))

    /** Lets a new send start, e.g. after one that the process left unfinished. */
    override fun reset() {
        isSending.set(false)
    }

    override suspend fun request(input: AcceptPolicyTrackingUseCaseParam?): ExtrasHolder? =
        input?.let { ExtrasHolder(it.params) }

    /** A new acceptance is stored and sent; no acceptance (PassSdk at start-up) sends the pending ones. */
    override suspend fun handleResponse(response: ExtrasHolder?): SdkResult<String?> {
        if (response == null) return sendPending()
        val entity = SDKLogEntity(status = SdkLogStatus.PENDING, provider = LogProvider.P13, log = GsonUtils.toJson(response.sharedParams))
        return send(entity.copy(logId = logDao.insertLog(entity)), response)
    }

    /** Sends the P13 rows that are still pending, one request each. */
    override fun track() {
        CoroutineScope(getDispatcher()).launch { sendPending() }
    }

    private suspend fun sendPending(): SdkResult<String?> {
        if (!isSending.compareAndSet(false, true)) return SdkResult.Cancelled("already sending")
        try {
            val logs = logDao.getLogsByStatus(listOf(SdkLogStatus.PENDING, SdkLogStatus.REQUESTING), LogProvider.P13)
            if (logs.isEmpty()) return SdkResult.EmptyState
            var last: SdkResult<String?> = SdkResult.EmptyState
            for (log in logs) {
                val params: HashMap<String, Any>? =
                    GsonUtils.fromJson(log.params, object : TypeToken<HashMap<String, Any>>() {}.type)
                if (params == null) logDao.deleteByIds(listOf(log.id)) else last = send(log, ExtrasHolder(params))
            }
            return last
        } finally {
            isSending.set(false)
        }
    }

    /** A sent row is deleted; a failed one goes back to PENDING for the next track. */
    private suspend fun send(log: SDKLogEntity, extras: ExtrasHolder): SdkResult<String?> {
        logDao.updateLog(log.copy(status = SdkLogStatus.REQUESTING))
        val result = repository.checkPolicyAccepted(extras)
        if (result is SdkResult.Success) {
            logDao.deleteByIds(listOf(log.id))
        } else {
            logDao.updateLog(log.copy(status = SdkLogStatus.PENDING))
        }
        return result
    }
}
