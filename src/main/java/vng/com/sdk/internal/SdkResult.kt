package vng.com.sdk.internal

/**
 * Variants without data are typed SdkResult<Nothing>, which fits any SdkResult<T> through covariance.
 * The screens also call it LoginResult, ApiResult, ResultState and DataResult (ResultAliases.kt).
 */
sealed class SdkResult<out T> {
    data class Success<out T>(
        val code: Int,
        val message: String?,
        val data: T
    ) : SdkResult<T>() {
        constructor(success: T, code: Int = 1, message: String? = "") : this(code, message, success)

        fun executed(): T = data
        fun currentResultCode(): Int = code
        fun currentMessage(): String? = message
        fun getCurrentObj(): T = data
        fun unwrap(): T = data
        fun execute(): T = data
        operator fun invoke(): T = data
    }

    data class Error(val errorDetail: ErrorInfo) : SdkResult<Nothing>()
    data class ErrorClient(val errorDetail: ErrorInfo) : SdkResult<Nothing>()
    data class ErrorValidation(val errorDetail: ErrorInfo) : SdkResult<Nothing>()
    data class Cancel(val message: String? = null) : SdkResult<Nothing>()
    data object Loading : SdkResult<Nothing>()
    data object NoInternet : SdkResult<Nothing>()

    /** Emitted first, before the request starts: the screens show their progress on it. */
    data object Idle : SdkResult<Nothing>()

    /** No connection: the request was not sent. */
    data object EmptyState : SdkResult<Nothing>()

    /** The server or the SDK answered with an error. */
    data class ErrorState(val errorInfo: ErrorInfo) : SdkResult<Nothing>() {
        val error: ErrorInfo get() = errorInfo
    }

    data class ApiResultTimeout(val error: ErrorInfo) : SdkResult<Nothing>()
    data class ApiResultNetworkError(val error: ErrorInfo) : SdkResult<Nothing>()

    /** A request that was not handled at all. */
    data class Failure(val error: ErrorInfo) : SdkResult<Nothing>()

    data class Cancelled(val reason: String? = null) : SdkResult<Nothing>() {
        val message: String? get() = reason
    }
}
