/*
 * Fills the three BaseSocialLoginMembersInjector fields of a ServiceHub created elsewhere,
 * matching ServiceHubFactory.get call for call. Keep the two aligned: a field added to only one
 * path would stay unset on objects that come through the other.
 */
package vng.com.sdk.internal;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ServiceHubMembersInjector implements MembersInjector<ServiceHub> {
  private final Provider<LoginTrackingSession> appContextProvider;

  private final Provider<GgAuthDependency> configStoreProvider;

  private final Provider<ConfigProvider<UserConfig>> settingsProvider;

  public ServiceHubMembersInjector(Provider<LoginTrackingSession> appContextProvider,
      Provider<GgAuthDependency> configStoreProvider,
      Provider<ConfigProvider<UserConfig>> settingsProvider) {
    this.appContextProvider = appContextProvider;
    this.configStoreProvider = configStoreProvider;
    this.settingsProvider = settingsProvider;
  }

  public static MembersInjector<ServiceHub> create(Provider<LoginTrackingSession> appContextProvider,
      Provider<GgAuthDependency> configStoreProvider,
      Provider<ConfigProvider<UserConfig>> settingsProvider) {
    return new ServiceHubMembersInjector(appContextProvider, configStoreProvider, settingsProvider);
  }

  @Override
  public void injectMembers(ServiceHub instance) {
    // Session, then dependency, then user config; each provider is read once here, and this
    // injector keeps none of the values.
    BaseSocialLoginMembersInjector.injectLoginSession(instance, appContextProvider.get());
    BaseSocialLoginMembersInjector.injectLoginDependency(instance, configStoreProvider.get());
    BaseSocialLoginMembersInjector.injectUserConfig(instance, settingsProvider.get());
  }
}
