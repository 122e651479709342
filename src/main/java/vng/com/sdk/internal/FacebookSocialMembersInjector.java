/*
 * Sets the three BaseSocialLoginMembersInjector fields on a FacebookSocial that already exists,
 * using the same provider types and order as FacebookSocialFactory.get. Keep the two in step: a
 * field added to only one leaves instances that come through the other path without it.
 */
package vng.com.sdk.internal;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FacebookSocialMembersInjector implements MembersInjector<FacebookSocial> {
  private final Provider<LoginTrackingSession> appContextProvider;

  private final Provider<GgAuthDependency> configStoreProvider;

  private final Provider<ConfigProvider<UserConfig>> settingsProvider;

  public FacebookSocialMembersInjector(Provider<LoginTrackingSession> appContextProvider,
      Provider<GgAuthDependency> configStoreProvider,
      Provider<ConfigProvider<UserConfig>> settingsProvider) {
    this.appContextProvider = appContextProvider;
    this.configStoreProvider = configStoreProvider;
    this.settingsProvider = settingsProvider;
  }

  public static MembersInjector<FacebookSocial> create(Provider<LoginTrackingSession> appContextProvider,
      Provider<GgAuthDependency> configStoreProvider,
      Provider<ConfigProvider<UserConfig>> settingsProvider) {
    return new FacebookSocialMembersInjector(appContextProvider, configStoreProvider, settingsProvider);
  }

  @Override
  public void injectMembers(FacebookSocial instance) {
    // Session, then dependency, then user config; each provider's get() runs once per
    // injectMembers call.
    BaseSocialLoginMembersInjector.injectLoginSession(instance, appContextProvider.get());
    BaseSocialLoginMembersInjector.injectLoginDependency(instance, configStoreProvider.get());
    BaseSocialLoginMembersInjector.injectUserConfig(instance, settingsProvider.get());
  }
}
