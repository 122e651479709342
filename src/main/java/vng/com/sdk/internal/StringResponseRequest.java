package vng.com.sdk.internal;

import kotlin.coroutines.Continuation;

public abstract class StringResponseRequest extends BaseLifecycleController {
    /**
     * Suspends; the result arrives wrapped in Result2 rather than thrown.
     */
    public abstract Object fetch(LoginServerRequest request, Continuation<? super Result2<String>> continuation);
}
