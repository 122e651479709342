/*
 * Chainable callbacks on SdkResult: each extension runs its action only for the matching result
 * state and returns the same result, so several can be chained on one collected value. The error
 * helpers differ in which states they cover: ErrorState, ApiResultTimeout, ApiResultNetworkError
 * or EmptyState.
 */
package vng.com.sdk.internal

import vng.com.sdk.R

/**
 * Idle is the first value fetch emits, so this fires before the request runs.
 */
inline fun <T> SdkResult<T>.onLoading(action: () -> Unit): SdkResult<T> =
        apply { if (this is SdkResult.Idle) action() }

/**
 * This fires only for ApiResultTimeout, not for ErrorState.
 */
inline fun <T> SdkResult<T>.onTimeoutMessage(action: (errorMessage: String) -> Unit): SdkResult<T> =
    apply { if (this is SdkResult.ApiResultTimeout) action.invoke(error.buildMessage()) }

inline fun <T> SdkResult<T>.onNetworkErrorMessage(action: (errorMessage: String) -> Unit): SdkResult<T> =
        apply { if (this is SdkResult.ApiResultNetworkError) action.invoke(error.buildMessage()) }

/**
 * Fires for every state except Idle and passes the result itself.
 */
inline fun <T> SdkResult<T>.onNotLoading(action: (SdkResult<T>) -> Unit): SdkResult<T> =
        apply { if (this !is SdkResult.Idle) action.invoke(this) }

/**
 * Reacts to EmptyState only.
 */
inline fun <T> SdkResult<T>.onNetworkError(action: () -> Unit): SdkResult<T> =
        apply { if (this is SdkResult.EmptyState) action() }

/**
 * With includTimeout false, only ErrorState triggers. The two checks exclude each other, so action
 * runs at most once.
 */
inline fun <T> SdkResult<T>.onErrorMessage(includTimeout: Boolean = true, action: (errorMessage: String) -> Unit): SdkResult<T> =
        apply {
            if (this is SdkResult.ErrorState) action(error.buildMessage())
            if (includTimeout && this is SdkResult.ApiResultTimeout) action(error.buildMessage())
        }

/**
 * Timeouts pass -1 in place of a server error code.
 */
inline fun <T> SdkResult<T>.onErrorDetails(includTimeout: Boolean = true, action: (errorCode: String, errorMessage: String, serverErrorCode: Int) -> Unit): SdkResult<T> =
        apply {
            if (this is SdkResult.ErrorState) action(error.generateErrorCodeForTracking(), error.buildMessage(), error.serverErrorCode)
            if (includTimeout && this is SdkResult.ApiResultTimeout) action(error.generateErrorCodeForTracking(), error.buildMessage(), -1)
        }

/**
 * Covers all three error states with no opt-out, and passes the message before the code, unlike
 * onErrorDetails.
 */
inline fun <T> SdkResult<T>.onErrorCodes(action: (errorMessage: String, errorCode: String) -> Unit): SdkResult<T> =
        apply {
            if (this is SdkResult.ErrorState) action(error.buildMessage(), error.generateErrorCodeForTracking())
            if (this is SdkResult.ApiResultTimeout) action(error.buildMessage(), error.generateErrorCodeForTracking())
            if (this is SdkResult.ApiResultNetworkError) action(error.buildMessage(), error.generateErrorCodeForTracking())
        }

inline fun <T> SdkResult<T>.onSuccessDetails(action: (code: Int, message: String, data: T?) -> Unit): SdkResult<T> =
        apply {
            // A null message is passed as an empty string.
            if (this is SdkResult.Success) action(code, message ?: "", data)
        }

inline fun <T> SdkResult<T>.onCancelled(action: (cancelType: String) -> Unit): SdkResult<T> =
        apply { if (this is SdkResult.Cancelled) reason?.run { action(this) }?: run { action("") } }


/**
 * Without explicit buttons, this builds a single OK-labelled button anew on each call; action is
 * noinline because ButtonCallback stores it.
 */
inline fun <T> SdkResult<T>.onNetworkErrorButtons(
    vararg buttons: DialogConfig.ButtonConfig = arrayOf(
        ResponseBuilderHelper.buildResponse(
            DialogConfig.TextConfig(StringUtils.getString(R.string.ok)),
            -1,
            false,
            DialogConfig.ButtonConfig(0)
        ).setPriority(R.drawable.sdk_diablog_button)
    ),
    noinline action: (DialogConfig.ButtonConfig) -> Unit
): SdkResult<T> =
    apply {
        if (this is SdkResult.EmptyState){
            // Shows the dialog only for EmptyState, copying the vararg into a new array; each
            // button tap reaches action through ButtonCallback.
            ErrorDialogManager.showErrorDialog(arrayOf(*buttons), ButtonCallback(action = action))
        }
    }
