/*
 * Produces a GuestLoginHandler by plain construction followed by three field injections shared
 * with other social-login types: the login session, the auth dependency and the user config. Each
 * value is taken from its provider on every get call.
 */
package vng.com.sdk.internal;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GuestLoginHandlerFactory implements Factory<GuestLoginHandler> {
  private final Provider<LoginTrackingSession> loginSessionProvider;

  private final Provider<GgAuthDependency> userProvider;

  private final Provider<ConfigProvider<UserConfig>> userConfigProvider;

  public GuestLoginHandlerFactory(Provider<LoginTrackingSession> loginSessionProvider, Provider<GgAuthDependency> userProvider,
      Provider<ConfigProvider<UserConfig>> userConfigProvider) {
    this.loginSessionProvider = loginSessionProvider;
    this.userProvider = userProvider;
    this.userConfigProvider = userConfigProvider;
  }

  @Override
  public GuestLoginHandler get() {
    // newInstance leaves all three fields unset, and only the injector calls below complete the
    // handler. GuestLoginHandlerMembersInjector performs the same three steps on an existing
    // instance.
    GuestLoginHandler instance = newInstance();
    BaseSocialLoginMembersInjector.injectLoginSession(instance, loginSessionProvider.get());
    BaseSocialLoginMembersInjector.injectLoginDependency(instance, userProvider.get());
    BaseSocialLoginMembersInjector.injectUserConfig(instance, userConfigProvider.get());
    return instance;
  }

  public static GuestLoginHandlerFactory create(Provider<LoginTrackingSession> loginSessionProvider,
      Provider<GgAuthDependency> userProvider, Provider<ConfigProvider<UserConfig>> userConfigProvider) {
    return new GuestLoginHandlerFactory(loginSessionProvider, userProvider, userConfigProvider);
  }

  public static GuestLoginHandler newInstance() {
    return new GuestLoginHandler();
  }
}
