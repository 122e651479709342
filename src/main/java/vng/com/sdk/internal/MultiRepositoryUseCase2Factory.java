package vng.com.sdk.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory that gets MultiRepositoryUseCase2 from SdkProvidersModule.
 */
public final class MultiRepositoryUseCase2Factory implements Factory<MultiRepositoryUseCase2> {
  private final SdkProvidersModule sdkProvidersModule;

  public MultiRepositoryUseCase2Factory(SdkProvidersModule sdkProvidersModule) {
    this.sdkProvidersModule = sdkProvidersModule;
  }

  @Override
  public MultiRepositoryUseCase2 get() {
    return provideMultiRepositoryUseCase2(sdkProvidersModule);
  }

  public static MultiRepositoryUseCase2Factory create(SdkProvidersModule sdkProvidersModule) {
    return new MultiRepositoryUseCase2Factory(sdkProvidersModule);
  }

  public static MultiRepositoryUseCase2 provideMultiRepositoryUseCase2(SdkProvidersModule instance) {
    // Calls provideMultiRepositoryUseCase, a name that differs from this method's, and rejects a
    // null result.
    return Preconditions.checkNotNull(instance.provideFirstKingdomMultiRepositoryUseCase(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
