package vng.com.sdk.internal;

import kotlin.coroutines.Continuation;

public abstract class StringResponseRequest extends BaseLifecycleController {
    /**
     * Suspends; the result arrives wrapped in SdkResult rather than thrown.
     */
    public abstract Object fetch(LoginServerRequest request, Continuation<? super SdkResult<String>> continuation);
}
