/*
 * Dagger factory for AppService: get hands every request to AppModule.provideAppService with no
 * caching here, and a null result fails at once with a NullPointerException carrying the message
 * below.
 */
package vng.com.sdk.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppServiceFactory implements Factory<AppService> {
  private final AppModule appModule;

  public AppServiceFactory(AppModule appModule) {
    this.appModule = appModule;
  }

  @Override
  public AppService get() {
    return provideAppService(appModule);
  }

  public static AppServiceFactory create(AppModule appModule) {
    return new AppServiceFactory(appModule);
  }

  public static AppService provideAppService(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideAppService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
