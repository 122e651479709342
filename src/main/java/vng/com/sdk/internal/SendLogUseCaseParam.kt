package vng.com.sdk.internal

/**
 * Wraps one log request as the use case parameter.
 */
data class SendLogUseCaseParam(
        val logRequest: LogParam,
) : ResultSpec<LogParam> {
    /** The log request under the name that SendLogInteractor reads. */
    fun getLogRequestValue(): LogParam = logRequest
}
