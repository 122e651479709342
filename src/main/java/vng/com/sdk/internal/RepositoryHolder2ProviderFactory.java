/*
 * Dagger factory that builds a RepositoryHolder2 by resolving an EmailForgotPasswordUseCase3 and
 * passing it to SdkProvidersModule.provideMultiRepositoryHolder. Every get() resolves that
 * dependency and calls the module again.
 */
package vng.com.sdk.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryHolder2ProviderFactory implements Factory<RepositoryHolder2> {
  private final SdkProvidersModule module;

  private final Provider<EmailForgotPasswordUseCase3> provider;

  public RepositoryHolder2ProviderFactory(SdkProvidersModule module,
      Provider<EmailForgotPasswordUseCase3> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public RepositoryHolder2 get() {
    return provideRepositoryHolder(module, provider.get());
  }

  public static RepositoryHolder2ProviderFactory create(SdkProvidersModule module,
      Provider<EmailForgotPasswordUseCase3> provider) {
    return new RepositoryHolder2ProviderFactory(module, provider);
  }

  public static RepositoryHolder2 provideRepositoryHolder(SdkProvidersModule instance,
      EmailForgotPasswordUseCase3 provider) {
    // The module result is null-checked; a null throws NullPointerException with the message
    // instead of reaching the caller.
    return Preconditions.checkNotNull(instance.provideMultiRepositoryHolder(provider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
