/*
 * Dagger factory that hands out an InitSecureTask from AppModule.provideInitSecureUseCase on each
 * get(), holding only the module and creating nothing itself.
 */
package vng.com.sdk.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoreModuleFactory implements Factory<InitSecureTask> {
  private final AppModule module;

  public CoreModuleFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public InitSecureTask get() {
    return provideInitSecureTask(module);
  }

  public static CoreModuleFactory create(AppModule module) {
    return new CoreModuleFactory(module);
  }

  /**
   * Throws NullPointerException with the given message if the module returns null.
   */
  public static InitSecureTask provideInitSecureTask(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideInitSecureUseCase(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
