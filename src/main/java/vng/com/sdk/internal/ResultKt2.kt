package vng.com.sdk.internal

import vng.com.sdk.R

/**
 * Runs the action only for Idle, which execute emits first, before the request starts.
 */
inline fun <T> Result2<T>.onLoading(action: () -> Unit): Result2<T> =
        apply { if (this is Result2.Idle) action() }

/**
 * Despite the name, this fires only for ApiResultTimeout, not for ErrorState.
 */
inline fun <T> Result2<T>.onServerErrorMessage(action: (errorMessage: String) -> Unit): Result2<T> =
    apply { if (this is Result2.ApiResultTimeout) action.invoke(error.buildMessage()) }

inline fun <T> Result2<T>.onNetworkErrorMessage(action: (errorMessage: String) -> Unit): Result2<T> =
        apply { if (this is Result2.ApiResultNetworkError) action.invoke(error.buildMessage()) }

inline fun <T> Result2<T>.onNotLoading(action: (Result2<T>) -> Unit): Result2<T> =
        apply { if (this !is Result2.Idle) action.invoke(this) }

/**
 * Fires only for EmptyState; ApiResultNetworkError is handled by onNetworkErrorMessage instead.
 */
inline fun <T> Result2<T>.onNetworkError(action: () -> Unit): Result2<T> =
        apply { if (this is Result2.EmptyState) action() }

/**
 * With includTimeout false, a timeout is skipped and only ErrorState reaches the action.
 */
inline fun <T> Result2<T>.onErrorMessage(includTimeout: Boolean = true, action: (errorMessage: String) -> Unit): Result2<T> =
        apply {
            if (this is Result2.ErrorState) action(error.buildMessage())
            if (includTimeout && this is Result2.ApiResultTimeout) action(error.buildMessage())
        }

inline fun <T> Result2<T>.onErrorDetails(includTimeout: Boolean = true, action: (errorCode: String, errorMessage: String, serverErrorCode: Int) -> Unit): Result2<T> =
        apply {
            if (this is Result2.ErrorState) action(error.generateErrorCodeForTracking(), error.buildMessage(), error.serverErrorCode)
            // A timeout has no server code, so -1 is passed in its place.
            if (includTimeout && this is Result2.ApiResultTimeout) action(error.generateErrorCodeForTracking(), error.buildMessage(), -1)
        }

/**
 * Covers ErrorState, timeout and network error; the states are exclusive, so the action runs at
 * most once.
 */
inline fun <T> Result2<T>.onErrorCodes(action: (errorMessage: String, errorCode: String) -> Unit): Result2<T> =
        apply {
            if (this is Result2.ErrorState) action(error.buildMessage(), error.generateErrorCodeForTracking())
            if (this is Result2.ApiResultTimeout) action(error.buildMessage(), error.generateErrorCodeForTracking())
            if (this is Result2.ApiResultNetworkError) action(error.buildMessage(), error.generateErrorCodeForTracking())
        }

inline fun <T> Result2<T>.onSuccessDetails(action: (code: Int, message: String, data: T?) -> Unit): Result2<T> =
        apply {
            if (this is Result2.Success) action(code, message ?: "", data)
        }

inline fun <T> Result2<T>.onCancelled(action: (cancelType: String) -> Unit): Result2<T> =
        apply { if (this is Result2.Cancelled) reason?.run { action(this) }?: run { action("") } }


/**
 * The default is one OK button; passing any buttons replaces it entirely.
 */
inline fun <T> Result2<T>.onNetworkErrorButtons(
    vararg buttons: DialogConfig.ButtonConfig = arrayOf(
        ResponseBuilderHelper.buildResponse(
            DialogConfig.TextConfig(StringUtils.getString(R.string.ok)),
            -1,
            false,
            DialogConfig.ButtonConfig(0)
        ).setPriority(R.drawable.sdk_diablog_button)
    ),
    noinline action: (DialogConfig.ButtonConfig) -> Unit
): Result2<T> =
    apply {
        if (this is Result2.EmptyState){
            ErrorDialogManager.showErrorDialog(arrayOf(*buttons), ButtonCallback(action = action))
        }
    }
