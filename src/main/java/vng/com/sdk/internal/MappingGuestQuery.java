package vng.com.sdk.internal;

import kotlin.coroutines.Continuation;

import vng.com.sdk.internal.core.data.models.MappingGuest;

public abstract class MappingGuestQuery extends BaseLifecycleController {
   /**
    * Suspends while mapping a guest account; the outcome arrives as a Result2.
    */
   public abstract Object fetch(MappingGuestBody body, Continuation<? super Result2<MappingGuest>> continuation);
}
