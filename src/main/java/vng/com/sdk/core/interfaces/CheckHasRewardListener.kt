/*
 * Reports whether a reward exists, or why the check failed.
 */
package vng.com.sdk.core.interfaces

interface CheckHasRewardListener {
    fun onSuccess(hasReward: Boolean)

    fun onError(error: String)
}
