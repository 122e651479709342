package vng.com.sdk.internal;

import kotlin.coroutines.Continuation;

/**
 * Suspend-style API: the result arrives through the continuation as Result2<String>.
 */
public abstract class StringRepository extends BaseLifecycleController {
    public abstract Object fetchString(TranslationRequest param, Continuation<? super Result2<String>> callback);
}
