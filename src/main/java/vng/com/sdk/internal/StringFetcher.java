/*
 * Suspend-style fetch that takes a TrackingSubmitter and yields a string SdkResult or the
 * suspension marker.
 */
package vng.com.sdk.internal;

import kotlin.coroutines.Continuation;

public abstract class StringFetcher extends BaseLifecycleController {
    public abstract Object fetchString(TrackingSubmitter trackingSubmitter, Continuation<? super SdkResult<String>> continuation);
}
