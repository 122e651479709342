/*
 * Reward verification outcomes: success, failure that can be retried, or failure that cannot.
 */
package vng.com.sdk.core.interfaces

interface VerifyRewardListener {
    fun onFinishSuccess(message: String)

    fun onFinishFailToRetry(message: String)

    fun onFinishFailNonRetry(message: String)
}
