/*
 * Abstract lifecycle controller with one Kotlin suspend method that fetches SecureInfo for the
 * given login params.
 */
package vng.com.sdk.internal;

import kotlin.coroutines.Continuation;

import vng.com.sdk.internal.core.data.models.SecureInfo;

public abstract class SecureInfoFetcher extends BaseLifecycleController {

    public abstract Object fetchSecureInfo(LoginParams loginParams, Continuation<? super SdkResult<SecureInfo>> completion);
}
