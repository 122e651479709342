package vng.com.sdk.internal;

import kotlin.coroutines.Continuation;

/**
 * Suspending handler; the Object result is either the SdkResult value or a coroutine suspension
 * marker.
 */
public abstract class SearchRequestHandler extends BaseLifecycleController {
    public abstract Object handle(SignedRequestParams2 params, Continuation<? super SdkResult<ErrorInfo>> continuation);
}
