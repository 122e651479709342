/*
 * Supplies a MappingGuestQuery by calling ServiceModule.provideMappingGuestQuery on every get();
 * nothing is stored between calls.
 */
package vng.com.sdk.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MappingGuestQueryProvidesFactory implements Factory<MappingGuestQuery> {
  private final ServiceModule module;

  public MappingGuestQueryProvidesFactory(ServiceModule module) {
    this.module = module;
  }

  @Override
  public MappingGuestQuery get() {
    return proxyProvideMappingGuestQuery(module);
  }

  public static MappingGuestQueryProvidesFactory create(ServiceModule module) {
    return new MappingGuestQueryProvidesFactory(module);
  }

  public static MappingGuestQuery proxyProvideMappingGuestQuery(ServiceModule instance) {
    // A null from the module becomes a NullPointerException with this message instead of a null
    // binding.
    return Preconditions.checkNotNull(instance.provideMappingGuestQuery(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
