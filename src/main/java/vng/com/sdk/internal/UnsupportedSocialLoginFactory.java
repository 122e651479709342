/*
 * Dagger factory for UnsupportedSocialLogin: it builds one with the no-argument constructor and
 * then sets the login session, GgAuthDependency and user config through
 * BaseSocialLoginMembersInjector, the same three steps GoogleLoginProviderFactory takes for its
 * type.
 */
package vng.com.sdk.internal;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UnsupportedSocialLoginFactory implements Factory<UnsupportedSocialLogin> {
  private final Provider<LoginTrackingSession> loginSessionProvider;

  private final Provider<GgAuthDependency> sdkCoreDependencyProvider;

  private final Provider<ConfigProvider<UserConfig>> userConfigProvider;

  public UnsupportedSocialLoginFactory(Provider<LoginTrackingSession> loginSessionProvider,
      Provider<GgAuthDependency> sdkCoreDependencyProvider,
      Provider<ConfigProvider<UserConfig>> userConfigProvider) {
    this.loginSessionProvider = loginSessionProvider;
    this.sdkCoreDependencyProvider = sdkCoreDependencyProvider;
    this.userConfigProvider = userConfigProvider;
  }

  @Override
  public UnsupportedSocialLogin get() {
    // All three setters run on the new object before it is returned, so get never hands out a
    // partly filled instance; each provider is called once per get.
    UnsupportedSocialLogin instance = new UnsupportedSocialLogin();
    BaseSocialLoginMembersInjector.injectLoginSession(instance, loginSessionProvider.get());
    BaseSocialLoginMembersInjector.injectLoginDependency(instance, sdkCoreDependencyProvider.get());
    BaseSocialLoginMembersInjector.injectUserConfig(instance, userConfigProvider.get());
    return instance;
  }

  public static UnsupportedSocialLoginFactory create(Provider<LoginTrackingSession> loginSessionProvider,
      Provider<GgAuthDependency> sdkCoreDependencyProvider,
      Provider<ConfigProvider<UserConfig>> userConfigProvider) {
    return new UnsupportedSocialLoginFactory(loginSessionProvider, sdkCoreDependencyProvider, userConfigProvider);
  }

  /**
   * Constructs only; the three members stay unset until they are injected by other means.
   */
  public static UnsupportedSocialLogin newInstance() {
    return new UnsupportedSocialLogin();
  }
}
