/*
 * Supplies an EmailForgotPasswordHandler to Dagger by passing an EmailForgotPasswordRepository
 * from its provider to SdkProvidersModule.provideGameEmailDomainMultiRepositoryUseCase. Each get()
 * asks the provider for a repository and calls the module method again, and this class keeps
 * nothing between calls.
 */
package vng.com.sdk.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CacheStoreFactory implements Factory<EmailForgotPasswordHandler> {
  private final SdkProvidersModule module;

  private final Provider<EmailForgotPasswordRepository> requestProvider;

  public CacheStoreFactory(SdkProvidersModule module, Provider<EmailForgotPasswordRepository> requestProvider) {
    this.module = module;
    this.requestProvider = requestProvider;
  }

  @Override
  public EmailForgotPasswordHandler get() {
    return provideCacheStore(module, requestProvider.get());
  }

  public static CacheStoreFactory create(SdkProvidersModule module,
      Provider<EmailForgotPasswordRepository> requestProvider) {
    return new CacheStoreFactory(module, requestProvider);
  }

  public static EmailForgotPasswordHandler provideCacheStore(SdkProvidersModule module,
      EmailForgotPasswordRepository request) {
    // If the module method returns null, checkNotNull throws a NullPointerException with this
    // message, so a caller can never be handed null.
    return Preconditions.checkNotNull(module.provideGameEmailDomainMultiRepositoryUseCase(request),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
