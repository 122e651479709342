/*
 * Sends Apollo tracking batches and keeps each one as a row in a local log table, so that failed
 * sends can be retried later. request wraps the caller's parameters into a batch, and
 * handleResponse passes that batch to sendLogBatch. sendLogBatch stores a PENDING row, marks it
 * REQUESTING, calls the repository, and then sets the row to COMPLETED on success or back to
 * PENDING on a network error, timeout or error state. execute runs in its own coroutine: it merges
 * every PENDING or REQUESTING row into one new batch and sends it through the same status steps.
 * The status column is the only state the two paths share.
 */
package vng.com.sdk.internal

import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import vng.com.sdk.internal.core.helper.SdkLogger
import vng.com.sdk.internal.core.helper.gson.GsonUtils

/**
 * The repository is handed both to the base class and to this worker, which calls trackApollo on
 * it directly.
 */
internal class ApolloLogWorker(
    private val apolloTrackingRepository: ApolloTrackingRepository,
    private val sdkLogDao: SDKLogDao
): KeyedRepositoryGroup(apolloTrackingRepository) {
    override fun inject(component: AccountComponent) {
        component.inject(this)
    }

    override suspend fun handleResponse(response: NotificationTrackingRequest): SdkResult<String> = sendLogBatch(response)

    override suspend fun request(input: ApolloTrackingParam): NotificationTrackingRequest = createLogBatch(input)

    /**
     * The row is written before the network call, so if the request never finishes, a REQUESTING
     * row is left behind for execute to collect. The repository result is returned unchanged.
     */
    suspend fun sendLogBatch(batch: NotificationTrackingRequest): SdkResult<String> {
        val entity = SDKLogEntity(
            params = GsonUtils.toJson(batch.parameters),
            status = SdkLogStatus.PENDING,
            type = LogProvider.APOLLO
        )
        val logId = sdkLogDao.insertLog(entity)
        // insertLog returns the generated id, and each later update copies the entity with that id
        // so it targets the inserted row, because entity itself was built without one.
        sdkLogDao.updateLog(entity.copy(id = logId, status = SdkLogStatus.REQUESTING))
        val result = apolloTrackingRepository.trackApollo(batch)
        // Every failure branch resets the row to PENDING. Any other result type falls into else
        // and leaves the row at REQUESTING, which execute also picks up.
        when (result) {
            is SdkResult.ApiResultNetworkError -> {
                result.error.printStackTrace()
                result.error.recycle()
                SdkLogger.logError(SdkLogger.LogType.NETWORK, "Failed to send Apollo log: ${GsonUtils.toJson(batch.parameters)}")
                sdkLogDao.updateLog(entity.copy(id = logId, status = SdkLogStatus.PENDING))
            }

            is SdkResult.ApiResultTimeout -> {
                result.error.printStackTrace()
                result.error.recycle()
                SdkLogger.logError(SdkLogger.LogType.NETWORK, "Failed to send Apollo log: ${GsonUtils.toJson(batch.parameters)}")
                sdkLogDao.updateLog(entity.copy(id = logId, status = SdkLogStatus.PENDING))
            }

            is SdkResult.ErrorState -> {
                result.error.printStackTrace()
                result.error.recycle()
                SdkLogger.logError(SdkLogger.LogType.NETWORK, "Failed to send Apollo log: ${GsonUtils.toJson(batch.parameters)}")
                sdkLogDao.updateLog(entity.copy(id = logId, status = SdkLogStatus.PENDING))
            }

            is SdkResult.Success<String> -> {
                val resultData = ResultUnwrapper.execute<String>(result)
                SdkLogger.logInfo(SdkLogger.LogType.NETWORK, "Successfully sent Apollo log: ${GsonUtils.toJson(batch.parameters)}")
                // Completed rows stay in the table until the next execute run deletes them.
                sdkLogDao.updateLog(entity.copy(id = logId, status = SdkLogStatus.COMPLETED))
            }

            else -> {}
        }
        return result
    }

    /**
     * The work runs on a new scope built on getDispatcher(), so this method returns before any
     * database or network step has happened.
     */
    override fun execute() {
        // Merge all unsent Apollo logs into a single batch and retry it
        CoroutineScope(getDispatcher()).launch {
            // Completed rows are purged first, so the table holds only entries that still need
            // sending.
            sdkLogDao.deleteByStatus(SdkLogStatus.COMPLETED, LogProvider.APOLLO)
            val logs = sdkLogDao.getLogsByStatus(listOf(SdkLogStatus.PENDING, SdkLogStatus.REQUESTING), LogProvider.APOLLO)
            if (logs.isEmpty()) {
                SdkLogger.log(SdkLogger.LogType.NETWORK, "No Apollo logs to retry")
                return@launch
            }
            // Each row stores a JSON list of maps, and the lists are joined in row order. For
            // example, rows holding 2 and 3 entries give a merged batch of 5. A row whose JSON
            // parses to null adds nothing.
            val logParams = mutableListOf<HashMap<String, Any>>().apply {
                logs.forEach {
                    val params: List<HashMap<String, Any>>? =
                        GsonUtils.fromJson(it.params, object : TypeToken<List<HashMap<String, Any>>>(){}.type)
                    addAll(params.orEmpty())
                }
            }
            // The source rows are deleted so their entries live only in the merged row that is
            // inserted next, rather than in both.
            sdkLogDao.deleteByIds(logs.map { log -> log.id })
            val entity = SDKLogEntity(
                params = GsonUtils.toJson(logParams),
                status = SdkLogStatus.PENDING,
                type = LogProvider.APOLLO
            )
            val logId = sdkLogDao.insertLog(entity)
            sdkLogDao.updateLog(entity.copy(id = logId, status = SdkLogStatus.REQUESTING))
            val batch = NotificationTrackingRequest(logParams)
            // These are the same status steps as in sendLogBatch. A failed retry leaves the merged
            // row PENDING for the next run.
            when (val result = apolloTrackingRepository.trackApollo(batch)) {
                is SdkResult.ApiResultNetworkError -> {
                    result.error.printStackTrace()
                    result.error.recycle()
                    SdkLogger.logError(SdkLogger.LogType.NETWORK, "Failed to retry Apollo log: ${GsonUtils.toJson(batch.parameters)}")
                    sdkLogDao.updateLog(entity.copy(id = logId, status = SdkLogStatus.PENDING))
                }

                is SdkResult.ApiResultTimeout -> {
                    result.error.printStackTrace()
                    result.error.recycle()
                    SdkLogger.logError(SdkLogger.LogType.NETWORK, "Failed to retry Apollo log: ${GsonUtils.toJson(batch.parameters)}")
                    sdkLogDao.updateLog(entity.copy(id = logId, status = SdkLogStatus.PENDING))
                }

                is SdkResult.ErrorState -> {
                    result.error.printStackTrace()
                    result.error.recycle()
                    SdkLogger.logError(SdkLogger.LogType.NETWORK, "Failed to retry Apollo log: ${GsonUtils.toJson(batch.parameters)}")
                    sdkLogDao.updateLog(entity.copy(id = logId, status = SdkLogStatus.PENDING))
                }

                is SdkResult.Success<String> -> {
                    val resultData = ResultUnwrapper.execute<String>(result)
                    SdkLogger.logInfo(SdkLogger.LogType.NETWORK, "Successfully retried Apollo log: ${GsonUtils.toJson(batch.parameters)}")
                    sdkLogDao.updateLog(entity.copy(id = logId, status = SdkLogStatus.COMPLETED))
                }

                else -> {}
            }
            // A successful retry leaves a COMPLETED row, and it is removed here instead of waiting
            // for the next run.
            sdkLogDao.deleteByStatus(SdkLogStatus.COMPLETED, LogProvider.APOLLO)
        }
    }

    /**
     * The parameter list is passed through as is, without any grouping or filtering.
     */
    suspend fun createLogBatch(params: ApolloTrackingParam): NotificationTrackingRequest {
        return NotificationTrackingRequest(params.parameters)
    }
}
