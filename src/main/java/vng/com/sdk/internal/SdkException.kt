/*
 * Module-internal Throwable that carries only a required message string.
 */
package vng.com.sdk.internal

internal class SdkException(override val message: String) : Throwable(message = message)
