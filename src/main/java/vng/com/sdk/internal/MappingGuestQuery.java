package vng.com.sdk.internal;

import kotlin.coroutines.Continuation;

import vng.com.sdk.internal.core.data.models.MappingGuest;

public abstract class MappingGuestQuery extends BaseLifecycleController {
   /**
    * Suspends while mapping a guest account; the outcome arrives as a SdkResult.
    */
   public abstract Object fetch(MappingGuestBody body, Continuation<? super SdkResult<MappingGuest>> continuation);
}
