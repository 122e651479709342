/*
 * Dagger factory that calls ServiceModule.provideSecureInfoFetcher on every get and returns its
 * result; the module is fixed at construction.
 */
package vng.com.sdk.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ServiceModuleSecureInfoFetcherFactory implements Factory<SecureInfoFetcher> {
  private final ServiceModule module;

  public ServiceModuleSecureInfoFetcherFactory(ServiceModule module) {
    this.module = module;
  }

  public static SecureInfoFetcher provideSecureInfoFetcher(ServiceModule instance) {
    // checkNotNull turns a null from the module into an immediate NullPointerException with this
    // message, because the binding is not @Nullable.
    return Preconditions.checkNotNull(instance.provideSecureInfoFetcher(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public SecureInfoFetcher get() {
    return provideSecureInfoFetcher(module);
  }

  public static ServiceModuleSecureInfoFetcherFactory create(ServiceModule module) {
    return new ServiceModuleSecureInfoFetcherFactory(module);
  }
}
