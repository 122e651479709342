package vng.com.sdk.internal;

import kotlin.coroutines.Continuation;

import vng.com.sdk.internal.core.domain.remote.responses.ConfigTimeResponse;

/**
 * Coroutine-backed remote calls seen from Java: each returns a suspension marker or the result,
 * and the SdkResult is delivered through the continuation.
 */
public abstract class RemoteDataSource extends BaseLifecycleController {
    public abstract Object fetchConfigTime(ConfigTimeRequest request, Continuation<? super SdkResult<ConfigTimeResponse>> continuation) ;
    public abstract Object fetchConfigKey(ConfigKeyRequest request, Continuation<? super SdkResult<String>> continuation);
}
