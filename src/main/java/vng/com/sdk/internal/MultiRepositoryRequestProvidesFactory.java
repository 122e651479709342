/*
 * Supplies a MultiRepositoryRequest from SdkProvidersModule, calling the module's provide method
 * on every get() without keeping the result.
 */
package vng.com.sdk.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MultiRepositoryRequestProvidesFactory implements Factory<MultiRepositoryRequest> {
  private final SdkProvidersModule module;

  public MultiRepositoryRequestProvidesFactory(SdkProvidersModule module) {
    this.module = module;
  }

  @Override
  public MultiRepositoryRequest get() {
    return proxyProvideMultiRepositoryRequest(module);
  }

  public static MultiRepositoryRequestProvidesFactory create(SdkProvidersModule module) {
    return new MultiRepositoryRequestProvidesFactory(module);
  }

  public static MultiRepositoryRequest proxyProvideMultiRepositoryRequest(
      SdkProvidersModule instance) {
    // The module method's return must be assignable to MultiRepositoryRequest; a null from it
    // throws NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideZingIDForgotPasswordUseCase(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
