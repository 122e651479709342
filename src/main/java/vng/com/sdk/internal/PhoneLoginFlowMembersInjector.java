/*
 * Dagger members injector for an existing PhoneLoginFlow. It writes the same three BaseSocialLogin
 * fields that PhoneLoginFlowFactory sets, reusing the static BaseSocialLoginMembersInjector
 * methods: the login tracking session, the GgAuthDependency and the user config provider.
 */
package vng.com.sdk.internal;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * A {@link MembersInjector} implementation for {@link PhoneLoginFlow}.
 */
public final class PhoneLoginFlowMembersInjector implements MembersInjector<PhoneLoginFlow> {
  private final Provider<LoginTrackingSession> loginSessionProvider;

  private final Provider<GgAuthDependency> loginDependencyProvider;

  private final Provider<ConfigProvider<UserConfig>> userConfigProvider;

  public PhoneLoginFlowMembersInjector(
      Provider<LoginTrackingSession> loginSessionProvider,
      Provider<GgAuthDependency> loginDependencyProvider,
      Provider<ConfigProvider<UserConfig>> userConfigProvider) {
    this.loginSessionProvider = loginSessionProvider;
    this.loginDependencyProvider = loginDependencyProvider;
    this.userConfigProvider = userConfigProvider;
  }

  public static MembersInjector<PhoneLoginFlow> create(
      Provider<LoginTrackingSession> loginSessionProvider,
      Provider<GgAuthDependency> loginDependencyProvider,
      Provider<ConfigProvider<UserConfig>> userConfigProvider) {
    return new PhoneLoginFlowMembersInjector(
              loginSessionProvider, loginDependencyProvider, userConfigProvider);
  }

  @Override
  public void injectMembers(PhoneLoginFlow instance) {
    // The order matches BaseSocialLoginMembersInjector.injectMembers: session, dependency, then
    // config. Each provider is read once per call.
    BaseSocialLoginMembersInjector.injectLoginSession(instance, loginSessionProvider.get());
    BaseSocialLoginMembersInjector.injectLoginDependency(instance, loginDependencyProvider.get());
    BaseSocialLoginMembersInjector.injectUserConfig(instance, userConfigProvider.get());
  }
}
