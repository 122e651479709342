/*
 * Suspend-style fetch that takes a NotificationTrackingRequest and yields a string SdkResult or
 * the Kotlin suspension marker.
 */
package vng.com.sdk.internal;

import kotlin.coroutines.Continuation;

public abstract class NotificationTrackingFetcher extends BaseLifecycleController {
    public abstract Object fetchString(NotificationTrackingRequest notificationTrackingRequest, Continuation<? super SdkResult<String>> continuation);
}
