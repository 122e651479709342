package vng.com.sdk.internal.core.domain.remote.responses

import vng.com.sdk.internal.ErrorInfo
import vng.com.sdk.internal.SdkResult

/**
 * Why a server reply failed (ApiResponse.toError): no reply in time, no connection, an error that
 * the server sent, or anything else.
 */
sealed class ErrorResult(val error: ErrorInfo) {
    class TimeoutError(error: ErrorInfo) : ErrorResult(error)
    class ConnectionError(error: ErrorInfo) : ErrorResult(error)
    class ServerError(error: ErrorInfo) : ErrorResult(error)
    class UnknownError(error: ErrorInfo) : ErrorResult(error)

    /** The screen state that shows this failure. */
    fun toResult(): SdkResult<Nothing> = when (this) {
        is TimeoutError -> SdkResult.ApiResultTimeout(error)
        is ConnectionError -> SdkResult.ApiResultNetworkError(error)
        is ServerError, is UnknownError -> SdkResult.ErrorState(error)
    }
}
