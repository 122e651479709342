/*
 * Dagger factory that gets the SdkCoreService from AppModule.provideSdkCoreService on each get(),
 * with no other inputs. It throws a NullPointerException if the module returns null.
 */
package vng.com.sdk.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * A {@link Factory} implementation for {@link SdkCoreService}.
 */
public final class SdkCoreServiceFactory implements Factory<SdkCoreService> {
  private final AppModule module;

  public SdkCoreServiceFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public SdkCoreService get() {
    // This class caches nothing; whether each call yields a new service depends on AppModule.
    return provideSdkCoreService(module);
  }

  public static SdkCoreServiceFactory create(AppModule module) {
    return new SdkCoreServiceFactory(module);
  }

  public static SdkCoreService provideSdkCoreService(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.provideSdkCoreService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
