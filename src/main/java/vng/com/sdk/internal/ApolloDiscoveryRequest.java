/*
 * Declares a suspending fetch that takes a TrackingRequestBody and yields ApolloDiscoveryData in
 * SdkResult; subclasses supply the call and resume through the Continuation.
 */
package vng.com.sdk.internal;

import kotlin.coroutines.Continuation;

import vng.com.sdk.internal.core.data.models.ApolloDiscoveryData;

public abstract class ApolloDiscoveryRequest extends BaseLifecycleController {
   /**
    * Suspends; failures are reported through SdkResult.
    */
   public abstract Object fetch(TrackingRequestBody body, Continuation<? super SdkResult<ApolloDiscoveryData>> continuation);
}
