package vng.com.sdk.internal

/**
 * Wraps one log request as the use case parameter.
 */
internal data class SendLogUseCaseParam(
        val logRequest: LogParam,
) : ResultSpec<LogParam>
