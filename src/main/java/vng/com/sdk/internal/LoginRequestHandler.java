package vng.com.sdk.internal;

import kotlin.coroutines.Continuation;

public abstract class LoginRequestHandler extends BaseLifecycleController {

     /**
      * Returns a Kotlin suspend-style result. The value is either a SdkResult of LoginResponse or a
      * suspension marker, hence the Object return type.
      */
     public abstract Object handle(BaseParams params, Continuation<? super SdkResult<LoginResponse>> continuation);
}
