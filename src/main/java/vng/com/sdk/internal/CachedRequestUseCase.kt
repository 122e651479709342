/*
 * Answers a request from fetchData instead of a remote call: executeWithLogging starts from a
 * local network-error result, replaces it with a success when fetchData returns data, and replaces
 * that with a cancellation if isRunning became true meanwhile, logging each step under the cache
 * log type.
 */
package vng.com.sdk.internal

import vng.com.sdk.internal.core.helper.SdkLogger
import vng.com.sdk.internal.core.helper.gson.GsonUtils

/**
 * Use case that answers a request from locally cached data.
 */
abstract class CachedRequestUseCase<O, I : CachedRequestHolder<HashMap<String, Any>>>
    : AsyncTaskHandler<O, I>() {

    override suspend fun execute(request: I): SdkResult<out O?> =
        executeWithLogging(request)

    override fun name(): String = this::class.java.simpleName

    private suspend fun executeWithLogging(request: I): SdkResult<out O?> {
        isRunning = false
        var logStr: String? = "\nStart local request ----\n"
        // Outcome kept when fetchData returns null: a network error code tagged with the Local API
        // type.
        var result: SdkResult<out O?>? = SdkResult.ErrorState(
            ErrorInfo(
                ErrorCode.NETWORK_ERROR_CODE,
                errorConfigs = arrayOf(ErrorCodeConfig(ApiType.Local))
            )
        )

        fetchData()?.let {
            logStr += "\t\tcached: ${GsonUtils.toJson(it)}\n"
            result = SdkResult.Success(1, "", it)
        }

        // isRunning was reset at entry, so this fires only if it turned true while fetchData
        // suspended, and it overrides even a cached success.
        if (isRunning) {
            logStr += "\t\tCANCEL\n"
            result = SdkResult.Cancelled()
        }

        logStr += "---- End local request"
        SdkLogger.log(SdkLogger.LogType.CACHE, logStr)
        return result!!
    }

    abstract suspend fun handleResult(data: O?)

    abstract suspend fun fetchData(): O?
}
