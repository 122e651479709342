/*
 * Dagger factory that gets a RepositoryCollection by calling
 * SdkProvidersModule.provideFBDepMultiRepository. It fetches a fresh RecoveryGuestRequestHandler
 * from the provider on each get and passes it in; the module reference never changes after
 * construction.
 */
package vng.com.sdk.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryCollectionFactory implements Factory<RepositoryCollection> {
  private final SdkProvidersModule module;

  private final Provider<RecoveryGuestRequestHandler> sourceProvider;

  public RepositoryCollectionFactory(SdkProvidersModule module, Provider<RecoveryGuestRequestHandler> sourceProvider) {
    this.module = module;
    this.sourceProvider = sourceProvider;
  }

  @Override
  public RepositoryCollection get() {
    return provideRepositoryCollection(module, sourceProvider.get());
  }

  public static RepositoryCollectionFactory create(SdkProvidersModule module,
      Provider<RecoveryGuestRequestHandler> sourceProvider) {
    return new RepositoryCollectionFactory(module, sourceProvider);
  }

  public static RepositoryCollection provideRepositoryCollection(SdkProvidersModule instance, RecoveryGuestRequestHandler source) {
    // If the module method returns null, checkNotNull fails at once with a NullPointerException
    // carrying this message, so null never reaches an injected field.
    return Preconditions.checkNotNull(instance.provideFBDepMultiRepository(source), "Cannot return null from a non-@Nullable @Provides method");
  }
}
