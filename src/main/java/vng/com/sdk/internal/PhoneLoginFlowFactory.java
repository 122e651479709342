/*
 * Dagger factory that builds a PhoneLoginFlow with its no-argument constructor and then fills its
 * inherited BaseSocialLogin fields through the static BaseSocialLoginMembersInjector methods. The
 * three providers supply the login tracking session, the GgAuthDependency and the user config
 * provider, each read once per get().
 */
package vng.com.sdk.internal;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * A {@link Factory} implementation for {@link PhoneLoginFlow}.
 */
public final class PhoneLoginFlowFactory implements Factory<PhoneLoginFlow> {
  private final Provider<LoginTrackingSession> loginSessionProvider;

  private final Provider<GgAuthDependency> loginDependencyProvider;

  private final Provider<ConfigProvider<UserConfig>> userConfigProvider;

  public PhoneLoginFlowFactory(
      Provider<LoginTrackingSession> loginSessionProvider,
      Provider<GgAuthDependency> loginDependencyProvider,
      Provider<ConfigProvider<UserConfig>> userConfigProvider) {
    this.loginSessionProvider = loginSessionProvider;
    this.loginDependencyProvider = loginDependencyProvider;
    this.userConfigProvider = userConfigProvider;
  }

  @Override
  public PhoneLoginFlow get() {
    // Construction comes before injection, so the three fields are still unset while the
    // constructor runs.
    PhoneLoginFlow instance = new PhoneLoginFlow();
    BaseSocialLoginMembersInjector.injectLoginSession(instance, loginSessionProvider.get());
    BaseSocialLoginMembersInjector.injectLoginDependency(instance, loginDependencyProvider.get());
    BaseSocialLoginMembersInjector.injectUserConfig(instance, userConfigProvider.get());
    return instance;
  }

  public static PhoneLoginFlowFactory create(
      Provider<LoginTrackingSession> loginSessionProvider,
      Provider<GgAuthDependency> loginDependencyProvider,
      Provider<ConfigProvider<UserConfig>> userConfigProvider) {
    return new PhoneLoginFlowFactory(loginSessionProvider, loginDependencyProvider, userConfigProvider);
  }

  /**
   * Returns an instance with no fields injected; callers that need the session, dependency or
   * config must set them themselves.
   */
  public static PhoneLoginFlow newPhoneLoginFlow() {
    return new PhoneLoginFlow();
  }
}
