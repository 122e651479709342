/*
 * Abstract subtype that fixes CachedRequestUseCase's type arguments to IPInfo and CountryResult
 * and adds nothing.
 */
package vng.com.sdk.internal;

import vng.com.sdk.internal.core.data.models.IPInfo;

public abstract class IpInfoCache extends CachedRequestUseCase<IPInfo, CountryResult> {}
