/*
 * Builds a GgSocialLogin with a no-argument constructor, then fills three fields through
 * BaseSocialLoginMembersInjector: the login session, the auth dependency and the user config.
 * newInstance alone returns an object with none of these set, so callers that need a usable
 * instance go through get.
 */
package vng.com.sdk.internal;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GgSocialLoginFactory implements Factory<GgSocialLogin> {
  private final Provider<LoginTrackingSession> loginSessionProvider;

  private final Provider<GgAuthDependency> userProvider;

  private final Provider<ConfigProvider<UserConfig>> userConfigProvider;

  public GgSocialLoginFactory(Provider<LoginTrackingSession> loginSessionProvider, Provider<GgAuthDependency> userProvider,
      Provider<ConfigProvider<UserConfig>> userConfigProvider) {
    this.loginSessionProvider = loginSessionProvider;
    this.userProvider = userProvider;
    this.userConfigProvider = userConfigProvider;
  }

  @Override
  public GgSocialLogin get() {
    // Injection has to follow construction, because the three values reach the object only through
    // injector calls and not through the constructor. Each get pulls fresh values from all three
    // providers.
    GgSocialLogin instance = newInstance();
    BaseSocialLoginMembersInjector.injectLoginSession(instance, loginSessionProvider.get());
    BaseSocialLoginMembersInjector.injectLoginDependency(instance, userProvider.get());
    BaseSocialLoginMembersInjector.injectUserConfig(instance, userConfigProvider.get());
    return instance;
  }

  public static GgSocialLoginFactory create(Provider<LoginTrackingSession> loginSessionProvider,
      Provider<GgAuthDependency> userProvider, Provider<ConfigProvider<UserConfig>> userConfigProvider) {
    return new GgSocialLoginFactory(loginSessionProvider, userProvider, userConfigProvider);
  }

  public static GgSocialLogin newInstance() {
    return new GgSocialLogin();
  }
}
