/*
 * Reward verification result carrying success, error message and a retry flag.
 */
package vng.com.sdk.internal

internal data class VerifyRewardReceiverResult(
    val isSuccess: Boolean = false,
    val errorMessage: String? = null,
    val isRetry: Boolean = false,
) : ResultData<Boolean>(isSuccess, errorMessage)
