/*
 * Dagger factory that asks AppModule for an AppService on each get and turns a null result into a
 * NullPointerException carrying Dagger's message, because the binding is declared non-null.
 */
package vng.com.sdk.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvidesAppServiceFactory implements Factory<AppService> {
  private final AppModule module;

  public ProvidesAppServiceFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public AppService get() {
    return provideAppService(module);
  }

  public static ProvidesAppServiceFactory create(AppModule module) {
    return new ProvidesAppServiceFactory(module);
  }

  public static AppService provideAppService(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideAppService(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
