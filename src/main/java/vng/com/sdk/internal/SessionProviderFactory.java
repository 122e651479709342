/*
 * Dagger factory for CreateUserFromSocialUseCase: get() resolves a UserInfoRepository and passes
 * it to SdkProvidersModule.provideCreateSocialUserUseCase, returning the module's result.
 */
package vng.com.sdk.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SessionProviderFactory implements Factory<CreateUserFromSocialUseCase> {
  private final SdkProvidersModule module;

  /**
   * Resolved anew on each get(), so each built use case gets whatever repository the provider
   * yields at that time.
   */
  private final Provider<UserInfoRepository> handlerProvider;

  public SessionProviderFactory(SdkProvidersModule module,
      Provider<UserInfoRepository> handlerProvider) {
    this.module = module;
    this.handlerProvider = handlerProvider;
  }

  @Override
  public CreateUserFromSocialUseCase get() {
    return provideSession(module, handlerProvider.get());
  }

  public static SessionProviderFactory create(SdkProvidersModule module,
      Provider<UserInfoRepository> handlerProvider) {
    return new SessionProviderFactory(module, handlerProvider);
  }

  public static CreateUserFromSocialUseCase provideSession(SdkProvidersModule instance,
      UserInfoRepository handler) {
    // A null from the module throws NullPointerException with the message.
    return Preconditions.checkNotNull(instance.provideCreateSocialUserUseCase(handler), "Cannot return null from a non-@Nullable @Provides method");
  }
}
