package vng.com.sdk.internal;

import kotlin.coroutines.Continuation;

/**
 * Implementations fetch a String for a LogParam and wrap it in SdkResult.
 */
public abstract class SendLogRepository extends BaseLifecycleController {
  public abstract Object fetch(
      LogParam request,
      Continuation<? super SdkResult<String>> continuation);
}
