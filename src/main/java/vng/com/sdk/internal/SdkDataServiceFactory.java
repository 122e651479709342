/*
 * Dagger factory whose only input is an AppModule. get() calls AppModule.provideSdkDataService
 * through the static provideSdkDataService, which throws a NullPointerException on a null result.
 */
package vng.com.sdk.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * A {@link Factory} implementation for {@link SdkDataService}.
 */
public final class SdkDataServiceFactory implements Factory<SdkDataService> {
  private final AppModule module;

  public SdkDataServiceFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public SdkDataService get() {
    // Nothing is cached here, so each get() calls the module again.
    return provideSdkDataService(module);
  }

  public static SdkDataServiceFactory create(AppModule module) {
    return new SdkDataServiceFactory(module);
  }

  public static SdkDataService provideSdkDataService(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.provideSdkDataService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
