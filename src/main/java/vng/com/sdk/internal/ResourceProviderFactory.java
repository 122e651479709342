/*
 * Supplies a SecondaryRepositoryHolder by passing a ContinuationFetcher from its provider to
 * SdkProvidersModule.provideFacebookLoginMultiRepositoryUseCase. Each get() fetches again and
 * calls the module method again, and nothing is cached in this class.
 */
package vng.com.sdk.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ResourceProviderFactory implements Factory<SecondaryRepositoryHolder> {
  private final SdkProvidersModule module;

  private final Provider<ContinuationFetcher> fetcherProvider;

  public ResourceProviderFactory(SdkProvidersModule module, Provider<ContinuationFetcher> fetcherProvider) {
    this.module = module;
    this.fetcherProvider = fetcherProvider;
  }

  @Override
  public SecondaryRepositoryHolder get() {
    return provideResourceProvider(module, fetcherProvider.get());
  }

  public static ResourceProviderFactory create(SdkProvidersModule module,
      Provider<ContinuationFetcher> fetcherProvider) {
    return new ResourceProviderFactory(module, fetcherProvider);
  }

  public static SecondaryRepositoryHolder provideResourceProvider(SdkProvidersModule module,
      ContinuationFetcher fetcher) {
    // A null from the module method becomes an immediate NullPointerException with this message,
    // so null is never returned.
    return Preconditions.checkNotNull(module.provideFacebookLoginMultiRepositoryUseCase(fetcher),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
