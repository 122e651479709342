/*
 * Base request defaults: a new ApiInterceptor on each getInterceptor call, an empty mutable
 * parameter map, and a timeout of 30.
 */
package vng.com.sdk.internal;

import java.util.HashMap;

import okhttp3.Interceptor;

public abstract class BaseRequest<P> extends CachedRequestHolder<P> {
  @Override
  public Interceptor getInterceptor() {
    return new ApiInterceptor();
  }

  @Override
  public HashMap<String, Object> createParams() {
    return new HashMap<>();
  }

  @Override
  public long getTimeout() {
    return 30L;
  }
}
