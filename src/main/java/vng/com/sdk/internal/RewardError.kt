/*
 * Exception that carries a message and a retry flag read through shouldRetry.
 */
package vng.com.sdk.internal

data class RewardError(override var message: String?, private val isRetry: Boolean) :
  Exception(message) {
  fun shouldRetry(): Boolean {
    return isRetry
  }
}
