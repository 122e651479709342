/*
 * Creates a ServiceHub with its no-argument constructor, then fills three fields through
 * BaseSocialLoginMembersInjector: the LoginTrackingSession, the GgAuthDependency and the user
 * configuration holder. FacebookSocialFactory makes the same three helper calls, so both types
 * must be assignable to the helpers' parameter types.
 */
package vng.com.sdk.internal;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ServiceHubFactory implements Factory<ServiceHub> {
  private final Provider<LoginTrackingSession> appContextProvider;

  private final Provider<GgAuthDependency> configStoreProvider;

  private final Provider<ConfigProvider<UserConfig>> settingsProvider;

  public ServiceHubFactory(Provider<LoginTrackingSession> appContextProvider,
      Provider<GgAuthDependency> configStoreProvider,
      Provider<ConfigProvider<UserConfig>> settingsProvider) {
    this.appContextProvider = appContextProvider;
    this.configStoreProvider = configStoreProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public ServiceHub get() {
    // Every get() yields a new ServiceHub and reads all three providers again.
    ServiceHub instance = newInstance();
    BaseSocialLoginMembersInjector.injectLoginSession(instance, appContextProvider.get());
    BaseSocialLoginMembersInjector.injectLoginDependency(instance, configStoreProvider.get());
    BaseSocialLoginMembersInjector.injectUserConfig(instance, settingsProvider.get());
    return instance;
  }

  public static ServiceHubFactory create(Provider<LoginTrackingSession> appContextProvider,
      Provider<GgAuthDependency> configStoreProvider,
      Provider<ConfigProvider<UserConfig>> settingsProvider) {
    return new ServiceHubFactory(appContextProvider, configStoreProvider, settingsProvider);
  }

  /**
   * Returns an instance with the three fields still unset; callers must run the inject helpers
   * themselves.
   */
  public static ServiceHub newInstance() {
    return new ServiceHub();
  }
}
