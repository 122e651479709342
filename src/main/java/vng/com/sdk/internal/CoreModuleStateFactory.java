/*
 * Dagger factory for SecureAccountHandler: every get() calls AppModule.provideSecureAccountHandler
 * again, so any sharing of the handler depends on the module or the component's scoping.
 */
package vng.com.sdk.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoreModuleStateFactory implements Factory<SecureAccountHandler> {
  private final AppModule module;

  public CoreModuleStateFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public SecureAccountHandler get() {
    return provideSecureAccountHandler(module);
  }

  public static CoreModuleStateFactory create(AppModule module) {
    return new CoreModuleStateFactory(module);
  }

  /**
   * A null from the module becomes a NullPointerException here rather than reaching the injected
   * code.
   */
  public static SecureAccountHandler provideSecureAccountHandler(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideSecureAccountHandler(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
