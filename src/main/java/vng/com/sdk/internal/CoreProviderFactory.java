/*
 * Dagger factory for LoginTrackingSession that holds an AnalyticsModule and, on each get(),
 * returns its providesLoginSDKSetting result.
 */
package vng.com.sdk.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Binds LoginTrackingSession to the module's provideSdkSettings method.
 */
public final class CoreProviderFactory implements Factory<LoginTrackingSession> {
  private final AnalyticsModule module;

  public CoreProviderFactory(AnalyticsModule module) {
    this.module = module;
  }

  @Override
  public LoginTrackingSession get() {
    return provideLoginSession(module);
  }

  public static CoreProviderFactory create(AnalyticsModule module) {
    return new CoreProviderFactory(module);
  }

  /**
   * Calls providesLoginSDKSetting and throws NullPointerException with the message if it returns
   * null.
   */
  public static LoginTrackingSession provideLoginSession(AnalyticsModule instance) {
    return Preconditions.checkNotNull(instance.providesLoginSDKSetting(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
