/*
 * Hands Dagger a PermissionUseCase by calling the held module's
 * provideFirstKingdomMultiRepositoryUseCase. Nothing is cached here, so each get() reaches the
 * module again.
 */
package vng.com.sdk.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory that gets PermissionUseCase from SdkProvidersModule.
 */
public final class PermissionUseCaseFactory implements Factory<PermissionUseCase> {
  private final SdkProvidersModule sdkProvidersModule;

  public PermissionUseCaseFactory(SdkProvidersModule sdkProvidersModule) {
    this.sdkProvidersModule = sdkProvidersModule;
  }

  @Override
  public PermissionUseCase get() {
    return providePermissionUseCase(sdkProvidersModule);
  }

  public static PermissionUseCaseFactory create(SdkProvidersModule sdkProvidersModule) {
    return new PermissionUseCaseFactory(sdkProvidersModule);
  }

  public static PermissionUseCase providePermissionUseCase(SdkProvidersModule instance) {
    // A null from the module throws NullPointerException with this message instead of being
    // returned to the caller.
    return Preconditions.checkNotNull(instance.provideFirstKingdomMultiRepositoryUseCase(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
