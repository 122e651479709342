package vng.com.sdk.internal

/**
 * One row of the sdk_logs table (SdkLogDaoImpl reads and writes it): a JSON list of log parameter
 * maps, where it stands and which server it goes to. The DAO gives the id; 0 asks for a new one.
 * Callers name the parameters differently (paramsText/params/log, provider/type, logId/id), so
 * each form is a constructor or a copy of its own.
 */
class SDKLogEntity(
    val logId: Long = 0,
    val paramsText: String? = null,
    @get:JvmName("getStatusValue") val status: SdkLogStatus,
    @get:JvmName("getTypeValue") val provider: LogProvider,
) {
    constructor(params: String?, status: SdkLogStatus, type: LogProvider, id: Long = 0) :
            this(id, params, status, type)

    constructor(status: SdkLogStatus, provider: LogProvider, log: String?) :
            this(0, log, status, provider)

    val id: Long get() = logId
    val params: String? get() = paramsText

    fun copy(logId: Long = this.logId, status: SdkLogStatus = this.status): SDKLogEntity =
        SDKLogEntity(logId, paramsText, status, provider)
}

/** copy under the parameter name that the Apollo log worker uses. */
fun SDKLogEntity.copy(id: Long, status: SdkLogStatus): SDKLogEntity = copy(logId = id, status = status)

/** The log DAO under the name that the Apollo log worker asks for. */
typealias SDKLogDao = SdkLogDao

suspend fun SdkLogDao.insertLog(log: SDKLogEntity): Long = insert(log)

suspend fun SdkLogDao.updateLog(log: SDKLogEntity) = update(log)

suspend fun SdkLogDao.getLogsByStatus(statuses: List<SdkLogStatus>, provider: LogProvider): List<SDKLogEntity> =
    selectByStatusAndType(statuses, provider)

suspend fun SdkLogDao.findByStatuses(statuses: List<SdkLogStatus>, provider: LogProvider): List<SDKLogEntity> =
    selectByStatusAndType(statuses, provider)

suspend fun SdkLogDao.deleteByStatus(status: SdkLogStatus, provider: LogProvider) =
    deleteByStatusAndType(status, provider)

/** Sets the PENDING rows of these ids to REQUESTING; rows already REQUESTING stay so. */
suspend fun SdkLogDao.markAsRequesting(ids: List<Long>) {
    val rows = ArrayList<SDKLogEntity>()
    for (provider in LogProvider.entries) rows += selectByStatusAndType(listOf(SdkLogStatus.PENDING), provider)
    updateAll(rows.filter { it.logId in ids }.map { it.copy(status = SdkLogStatus.REQUESTING) })
}
