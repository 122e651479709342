/*
 * Queues PASS log payloads as database rows and sends them to the server later, in batches.
 * sendRequest stores each request as a REQUESTING row and restarts a five-second timer, so a burst
 * of requests ends in one send. migrateLogs moves payloads from TrackingConfig into a single row
 * once, guarded by a preference flag, and then starts a send. sendPassLogs gathers every PENDING
 * and REQUESTING row, resends the payloads in new rows of at most 20, then marks the source rows
 * completed and deletes COMPLETED PASS rows. The isSending flag and sendJob are shared across
 * these paths.
 */
package vng.com.sdk.internal

import com.google.gson.reflect.TypeToken
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.helper.PreferenceStore
import vng.com.sdk.internal.core.helper.SdkLogger
import vng.com.sdk.internal.core.helper.gson.GsonUtils

class PassLogSender(
    private val gameInfo: GameInfo,
    private val passLogRepository: StringResponseRequest,
    private val sdkLogDao: SdkLogDao,
    private val pref: PreferenceStore,
) : AbstractAccountRequest<PassLogUseCaseParam>(passLogRepository) {

    override fun accept(component: AccountComponent) {
        component.inject(this)
    }

    override suspend fun toRequest(param: PassLogUseCaseParam): LoginServerRequest {
        return LoginServerRequest(param.gameInfoAlias, param.parametersAlias)
    }

    override suspend fun sendRequest(request: LoginServerRequest): SdkResult<String> {
        val logEntity = SDKLogEntity(
            status = SdkLogStatus.PENDING, provider = LogProvider.PASS,
            paramsText = GsonUtils.toJson(request.payload)
        )
        // insert returns the generated id, and the copy below carries it so the update targets
        // this row.
        val logId = sdkLogDao.insert(logEntity)

        sdkLogDao.update(logEntity.copy(logId = logId, status = SdkLogStatus.REQUESTING))

        // Debounce: restart the delayed send on every new request
        sendJob?.cancel()
        // Requests at t=0s and t=3s leave one send at about t=8s, because the second call cancels
        // the first job.
        sendJob = scope.launch {
            delay(5000)
            sendPassLogs()
        }
        // The caller gets success right away with code 0, whatever the later network send returns.
        return SdkResult.Success(0, "", "")
    }

    /**
     * SupervisorJob means one failed send job does not cancel the scope, so later launches can
     * still run.
     */
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun migrateLogs(trackingConfig: ConfigProvider<TrackingConfig>) {
        CoroutineScope(getDispatcher()).launch {
            // The flag is written only after the config is read, so a run that stops before
            // putValue tries the migration again next time.
            if (!pref.getBoolean("pass_log_migrated", false)) {
                // While this is true, any sendPassLogs that starts returns without sending.
                isSending.set(true)
                val config = trackingConfig.getDataStoreNonBlocking()
                // Each map value is a list of entries, so all pending and sending entries flatten
                // into one payload list.
                val logs = config.mergePendingAndSending().flatMap { it.value }.map { it.payload }
                SdkLogger.debug(SdkLogger.Category.DATABASE, "Migrated ${logs.size} PASS logs from TrackingConfig")
                isSending.set(false)
                pref.putValue("pass_log_migrated", true)
                if (logs.isNotEmpty()) {
                    val logEntity = SDKLogEntity(
                        paramsText = GsonUtils.toJson(logs), status = SdkLogStatus.PENDING, provider = LogProvider.PASS
                    )
                    // All migrated payloads go into one row, and sendPassLogs later splits them
                    // into chunks of 20.
                    sdkLogDao.insert(logEntity)
                }
            }
            // This runs whether or not migration happened, so rows left from earlier runs are also
            // sent.
            sendPassLogs()
        }
    }

    private var sendJob: Job? = null
    private val isSending = AtomicBoolean(false)

    private suspend fun sendPassLogs() = withContext(Dispatchers.IO) {
        if (isSending.get()) return@withContext

        // Step 1: Get all PENDING + REQUESTING logs (from DB), merge into batches of ≤20
        val entities =
            sdkLogDao.findByStatuses(statuses = listOf(SdkLogStatus.PENDING, SdkLogStatus.REQUESTING), LogProvider.PASS)
        if (entities.isEmpty()) {
            SdkLogger.info(SdkLogger.Category.NETWORK, "No PASS logs to send")
            return@withContext
        }

        sdkLogDao.markAsRequesting(entities.map { it.logId })

        val allParams = entities.flatMap { entity ->
            val type = object : TypeToken<List<HashMap<String, Any>>>() {}.type
            // A row whose text does not parse to a list adds nothing to the batches.
            GsonUtils.fromJson<List<HashMap<String, Any>>>(entity.paramsText, type) ?: emptyList()
        }

        // Step 2: Split into batches and send
        val batches = allParams.chunked(20)
        // For example, 45 payloads give batches of 20, 20 and 5, and each one is sent and tracked
        // as its own row.
        for (batch in batches) {
            val payload = GsonUtils.toJson(batch)
            val logEntity = SDKLogEntity(
                status = SdkLogStatus.PENDING,
                provider = LogProvider.PASS,
                paramsText = payload,
            )
            val logId = sdkLogDao.insert(logEntity)

            sdkLogDao.update(logEntity.copy(logId = logId, status = SdkLogStatus.REQUESTING))

            val result = passLogRepository.fetch(LoginServerRequest(gameInfo = gameInfo, payload = batch))
            when (result) {
                is SdkResult.ErrorState -> {
                    result.error.printStackTrace()
                    result.error.recycle()
                    SdkLogger.error(SdkLogger.Category.NETWORK, "Failed to send PASS log: $payload")
                    // A failed batch row goes back to PENDING, so the next sendPassLogs call picks
                    // it up.
                    sdkLogDao.update(logEntity.copy(logId = logId, status = SdkLogStatus.PENDING))
                }

                is SdkResult.ApiResultTimeout -> {
                    result.error.printStackTrace()
                    result.error.recycle()
                    SdkLogger.error(SdkLogger.Category.NETWORK, "Failed to send PASS log: $payload")
                    sdkLogDao.update(logEntity.copy(logId = logId, status = SdkLogStatus.PENDING))
                }

                is SdkResult.ApiResultNetworkError -> {
                    result.error.printStackTrace()
                    result.error.recycle()
                    SdkLogger.error(SdkLogger.Category.NETWORK, "Failed to send PASS log: $payload")
                    sdkLogDao.update(logEntity.copy(logId = logId, status = SdkLogStatus.PENDING))
                }

                is SdkResult.Success -> {
                    ResponseHelper.execute(result)
                    SdkLogger.debug(SdkLogger.Category.NETWORK, "Successfully sent PASS log: $payload")
                    sdkLogDao.update(logEntity.copy(logId = logId, status = SdkLogStatus.COMPLETED))
                }

                else -> {}
            }

        }
        // Source rows are marked completed whatever each batch returned, because their data now
        // lives in the batch rows.
        entities.forEach { sdkLogDao.update(it.copy(status = SdkLogStatus.COMPLETED)) }
        // This removes the source rows and the successful batch rows, and failed batch rows stay
        // PENDING.
        sdkLogDao.deleteByStatus(SdkLogStatus.COMPLETED, LogProvider.PASS)
    }
}
