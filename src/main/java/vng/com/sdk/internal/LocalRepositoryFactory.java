/*
 * Supplies a BaseSecureRepositoryUseCase by passing a SecureInfoFetcher from its provider to
 * SdkProvidersModule.provideRepositorySecureUserInfoRepository. Each get() fetches again and calls
 * the module method again, and this class caches no result.
 */
package vng.com.sdk.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LocalRepositoryFactory implements Factory<BaseSecureRepositoryUseCase> {
  private final SdkProvidersModule module;

  private final Provider<SecureInfoFetcher> fetcherProvider;

  public LocalRepositoryFactory(SdkProvidersModule module, Provider<SecureInfoFetcher> fetcherProvider) {
    this.module = module;
    this.fetcherProvider = fetcherProvider;
  }

  @Override
  public BaseSecureRepositoryUseCase get() {
    return provideLocalStore(module, fetcherProvider.get());
  }

  public static LocalRepositoryFactory create(SdkProvidersModule module,
      Provider<SecureInfoFetcher> fetcherProvider) {
    return new LocalRepositoryFactory(module, fetcherProvider);
  }

  public static BaseSecureRepositoryUseCase provideLocalStore(SdkProvidersModule module,
      SecureInfoFetcher fetcher) {
    // A null from the module method is turned into an immediate NullPointerException with this
    // message, so it is never returned.
    return Preconditions.checkNotNull(module.provideRepositorySecureUserInfoRepository(fetcher),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
