/*
 * Holds an optional extended code and a milliseconds value stored as String.
 */
package vng.com.sdk.internal

data class ErrorCodeConfig(
    val extendCode: NumericCode? = null,
    val milliSeconds: String? = null
)
