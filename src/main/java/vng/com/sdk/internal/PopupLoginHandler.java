/*
 * Abstract suspending handler that maps a PopupShowUseCase to an SdkResult of PopupLogin,
 * returning the result or the coroutine suspension marker.
 */
package vng.com.sdk.internal;

import kotlin.coroutines.Continuation;

import vng.com.sdk.internal.core.data.models.PopupLogin;

public abstract class PopupLoginHandler extends BaseLifecycleController {
    public abstract Object handle(PopupShowUseCase popupShowUseCase, Continuation<? super SdkResult<PopupLogin>> continuation);

}
