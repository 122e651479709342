package vng.com.sdk.internal

/**
 * Variants without data are typed Result2<Nothing>, which fits any Result2<T> through covariance.
 */
sealed class Result2<out T> {
    data class Success<out T>(
        val code: Int,
        val message: String?,
        val data: T
    ) : Result2<T>()

    data class Error(val errorDetail: ErrorInfo2) : Result2<Nothing>()
    data class ErrorClient(val errorDetail: ErrorInfo2) : Result2<Nothing>()
    data class ErrorValidation(val errorDetail: ErrorInfo2) : Result2<Nothing>()
    data class Cancel(val message: String? = null) : Result2<Nothing>()
    data object Loading : Result2<Nothing>()
    data object NoInternet : Result2<Nothing>()
}
