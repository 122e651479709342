/*
 * Sealed base for numeric codes; value defaults to -1.
 */
package vng.com.sdk.internal

sealed class NumericCode(val value: Int = -1)
