/*
 * Suspend-style fetch as seen from Java: it takes a CountryResult and yields an IPInfo SdkResult
 * or the suspension marker.
 */
package vng.com.sdk.internal;

import kotlin.coroutines.Continuation;

import vng.com.sdk.internal.core.data.models.IPInfo;

public abstract class IpInfoFetcher extends BaseLifecycleController {
    public abstract Object fetchIpInfo(CountryResult countryResult, Continuation<? super SdkResult<IPInfo>> continuation);
}
