/*
 * Dagger factory that returns AppModule's config-time service on each get, checked against null
 * with Dagger's message; it needs no other dependency, so create only stores the module.
 */
package vng.com.sdk.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvidesConfigTimeServiceFactory implements Factory<ConfigTimeServiceBase> {
  private final AppModule module;

  public ProvidesConfigTimeServiceFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public ConfigTimeServiceBase get() {
    return provideConfigTimeService(module);
  }

  public static ProvidesConfigTimeServiceFactory create(AppModule module) {
    return new ProvidesConfigTimeServiceFactory(module);
  }

  public static ConfigTimeServiceBase provideConfigTimeService(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideConfigTimeService(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
