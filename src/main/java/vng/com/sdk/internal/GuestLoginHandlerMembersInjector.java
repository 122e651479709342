/*
 * Fills the login session, auth dependency and user config of an already built GuestLoginHandler.
 * Each injectMembers call pulls one value from each provider and delegates to
 * BaseSocialLoginMembersInjector, matching what GuestLoginHandlerFactory.get does after
 * construction.
 */
package vng.com.sdk.internal;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GuestLoginHandlerMembersInjector implements MembersInjector<GuestLoginHandler> {
  private final Provider<LoginTrackingSession> loginSessionProvider;

  private final Provider<GgAuthDependency> userProvider;

  private final Provider<ConfigProvider<UserConfig>> userConfigProvider;

  public GuestLoginHandlerMembersInjector(Provider<LoginTrackingSession> loginSessionProvider,
      Provider<GgAuthDependency> userProvider, Provider<ConfigProvider<UserConfig>> userConfigProvider) {
    this.loginSessionProvider = loginSessionProvider;
    this.userProvider = userProvider;
    this.userConfigProvider = userConfigProvider;
  }

  public static MembersInjector<GuestLoginHandler> create(Provider<LoginTrackingSession> loginSessionProvider,
      Provider<GgAuthDependency> userProvider, Provider<ConfigProvider<UserConfig>> userConfigProvider) {
    return new GuestLoginHandlerMembersInjector(loginSessionProvider, userProvider, userConfigProvider);
  }

  @Override
  public void injectMembers(GuestLoginHandler instance) {
    // If a provider throws, injection stops part-way and the fields after it stay unset.
    BaseSocialLoginMembersInjector.injectLoginSession(instance, loginSessionProvider.get());
    BaseSocialLoginMembersInjector.injectLoginDependency(instance, userProvider.get());
    BaseSocialLoginMembersInjector.injectUserConfig(instance, userConfigProvider.get());
  }
}
