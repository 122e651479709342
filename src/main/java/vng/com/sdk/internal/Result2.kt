package vng.com.sdk.internal

/**
 * Variants without data are typed Result2<Nothing>, which fits any Result2<T> through covariance.
 * The screens also call it LoginResult2, LoginResult, ApiResult, ResultState, SdkResult and
 * DataResult (ResultAliases.kt).
 */
sealed class Result2<out T> {
    data class Success<out T>(
        val code: Int,
        val message: String?,
        val data: T
    ) : Result2<T>() {
        constructor(success: T, code: Int = 1, message: String? = "") : this(code, message, success)

        fun executed(): T = data
        fun currentResultCode(): Int = code
        fun currentMessage(): String? = message
        fun getCurrentObj(): T = data
        fun unwrap(): T = data
        fun execute(): T = data
        operator fun invoke(): T = data
    }

    data class Error(val errorDetail: ErrorInfo) : Result2<Nothing>()
    data class ErrorClient(val errorDetail: ErrorInfo) : Result2<Nothing>()
    data class ErrorValidation(val errorDetail: ErrorInfo) : Result2<Nothing>()
    data class Cancel(val message: String? = null) : Result2<Nothing>()
    data object Loading : Result2<Nothing>()
    data object NoInternet : Result2<Nothing>()

    /** Emitted first, before the request starts: the screens show their progress on it. */
    data object Idle : Result2<Nothing>()

    /** No connection: the request was not sent. */
    data object EmptyState : Result2<Nothing>()

    /** The server or the SDK answered with an error. */
    data class ErrorState(val errorInfo: ErrorInfo) : Result2<Nothing>() {
        val error: ErrorInfo get() = errorInfo
    }

    data class ApiResultTimeout(val error: ErrorInfo) : Result2<Nothing>()
    data class ApiResultNetworkError(val error: ErrorInfo) : Result2<Nothing>()

    /** A request that was not handled at all. */
    data class Failure(val error: ErrorInfo) : Result2<Nothing>()

    data class Cancelled(val reason: String? = null) : Result2<Nothing>() {
        val message: String? get() = reason
    }
}
