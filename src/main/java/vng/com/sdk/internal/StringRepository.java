package vng.com.sdk.internal;

import kotlin.coroutines.Continuation;

/**
 * Suspend-style API: the result arrives through the continuation as SdkResult<String>.
 */
public abstract class StringRepository extends BaseLifecycleController {
    public abstract Object fetchString(TranslationRequest param, Continuation<? super SdkResult<String>> callback);
}
