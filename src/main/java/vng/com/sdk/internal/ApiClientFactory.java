package vng.com.sdk.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory that takes the MappingGuestRequest binding from AppModule. The module method
 * is called again on every get().
 */
public final class ApiClientFactory implements Factory<MappingGuestRequest> {
  private final AppModule module;

  public ApiClientFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public MappingGuestRequest get() {
    return provideDependency(module);
  }

  public static MappingGuestRequest provideDependency(AppModule module) {
    // A null from the module fails here with this message, so it does not leak into the graph as a
    // null dependency.
    return Preconditions.checkNotNull(module.provideMappingSyncGameDataRequest(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ApiClientFactory create(AppModule module) {
    return new ApiClientFactory(module);
  }
}
