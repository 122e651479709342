/*
 * Members injector for UnsupportedSocialLogin. It fills three values through the static helpers of
 * BaseSocialLoginMembersInjector: a LoginTrackingSession, a GgAuthDependency and a UserConfig
 * provider. Those helpers hold the assignment logic; this class only fetches from the providers
 * and passes the values along.
 */
package vng.com.sdk.internal;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UnsupportedSocialLoginMembersInjector implements MembersInjector<UnsupportedSocialLogin> {
  private final Provider<LoginTrackingSession> serviceProvider;

  private final Provider<GgAuthDependency> configProvider;

  private final Provider<ConfigProvider<UserConfig>> userConfigProvider;

  public UnsupportedSocialLoginMembersInjector(Provider<LoginTrackingSession> serviceProvider,
      Provider<GgAuthDependency> configProvider, Provider<ConfigProvider<UserConfig>> userConfigProvider) {
    this.serviceProvider = serviceProvider;
    this.configProvider = configProvider;
    this.userConfigProvider = userConfigProvider;
  }

  public static MembersInjector<UnsupportedSocialLogin> create(
      Provider<LoginTrackingSession> serviceProvider, Provider<GgAuthDependency> configProvider,
      Provider<ConfigProvider<UserConfig>> userConfigProvider) {
    return new UnsupportedSocialLoginMembersInjector(serviceProvider, configProvider, userConfigProvider);
  }

  @Override
  public void injectMembers(UnsupportedSocialLogin instance) {
    // The order is session, then dependency, then user config; each value is fetched from its
    // provider just before it is set.
    BaseSocialLoginMembersInjector.injectLoginSession(instance, serviceProvider.get());
    BaseSocialLoginMembersInjector.injectLoginDependency(instance, configProvider.get());
    BaseSocialLoginMembersInjector.injectUserConfig(instance, userConfigProvider.get());
  }
}
