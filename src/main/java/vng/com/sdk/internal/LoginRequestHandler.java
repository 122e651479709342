package vng.com.sdk.internal;

import kotlin.coroutines.Continuation;

public abstract class LoginRequestHandler extends BaseLifecycleController {

     /**
      * Returns a Kotlin suspend-style result. The value is either a Result2 of LoginResponse or a
      * suspension marker, hence the Object return type.
      */
     public abstract Object handle(BaseParams params, Continuation<? super Result2<LoginResponse>> continuation);
}
