/*
 * Each get() calls AppModule.providePrivateTranslateRequest again without caching. A null result
 * fails at once with a NullPointerException and is never passed to the caller.
 */
package vng.com.sdk.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory for PrivateTranslateRequest, which comes from AppModule.
 */
public final class NetworkManagerFactory implements Factory<PrivateTranslateRequest> {
  private final AppModule module;

  public NetworkManagerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public PrivateTranslateRequest get() {
    return provideNetworkManager(module);
  }

  public static NetworkManagerFactory create(AppModule module) {
    return new NetworkManagerFactory(module);
  }

  /**
   * This method is static, so it can be called with a module alone and needs no factory instance.
   */
  public static PrivateTranslateRequest provideNetworkManager(AppModule module) {
    return Preconditions.checkNotNull(module.providePrivateTranslateRequest(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
