/*
 * Dagger factory that returns whatever ServiceModule.provideContinuationFetcher yields, calling it
 * again on each get; the module is the only input and is held from construction.
 */
package vng.com.sdk.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ServiceModuleContinuationFetcherFactory implements Factory<ContinuationFetcher> {
  private final ServiceModule module;

  public ServiceModuleContinuationFetcherFactory(ServiceModule module) {
    this.module = module;
  }

  public static ContinuationFetcher provideContinuationFetcher(ServiceModule instance) {
    // A null from the module fails fast with a NullPointerException carrying this message instead
    // of reaching injected code.
    return Preconditions.checkNotNull(instance.provideContinuationFetcher(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public ContinuationFetcher get() {
    return provideContinuationFetcher(module);
  }

  public static ServiceModuleContinuationFetcherFactory create(ServiceModule module) {
    return new ServiceModuleContinuationFetcherFactory(module);
  }
}
