package vng.com.sdk.internal;

import kotlin.coroutines.Continuation;

import vng.com.sdk.internal.core.data.models.ApolloDiscoveryData;

/**
 * Fetches discovery data for a tracking request body.
 */
public abstract class ApolloDiscoveryRequest extends BaseLifecycleController {
   /**
    * Suspends; failures are reported through Result2.
    */
   public abstract Object fetch(TrackingRequestBody body, Continuation<? super Result2<ApolloDiscoveryData>> continuation);
}
