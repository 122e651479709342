/*
 * Declares a Kotlin suspend operation as seen from Java: fetchString returns a string SdkResult or
 * the suspension marker.
 */
package vng.com.sdk.internal;

import kotlin.coroutines.Continuation;

public abstract class ContinuationFetcher extends BaseLifecycleController {
    public abstract Object fetchString(SecureAccountRequest secureAccountRequest, Continuation<? super SdkResult<String>> continuation);
}
