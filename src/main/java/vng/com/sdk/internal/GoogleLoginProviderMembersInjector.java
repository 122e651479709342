/*
 * Fills the three injected members of an already built GoogleLoginProvider by calling the
 * BaseSocialLoginMembersInjector setters with values taken from its providers. The order (session,
 * dependency, user config) matches GoogleLoginProviderFactory.get, which does the same work on an
 * object it constructs itself.
 */
package vng.com.sdk.internal;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GoogleLoginProviderMembersInjector implements MembersInjector<GoogleLoginProvider> {
  private final Provider<LoginTrackingSession> loginSessionProvider;

  private final Provider<GgAuthDependency> sdkCoreDependencyProvider;

  private final Provider<ConfigProvider<UserConfig>> userConfigProvider;

  public GoogleLoginProviderMembersInjector(Provider<LoginTrackingSession> loginSessionProvider,
      Provider<GgAuthDependency> sdkCoreDependencyProvider,
      Provider<ConfigProvider<UserConfig>> userConfigProvider) {
    this.loginSessionProvider = loginSessionProvider;
    this.sdkCoreDependencyProvider = sdkCoreDependencyProvider;
    this.userConfigProvider = userConfigProvider;
  }

  /**
   * Wraps the constructor and returns the MembersInjector type that the wiring code expects.
   */
  public static MembersInjector<GoogleLoginProvider> create(
      Provider<LoginTrackingSession> loginSessionProvider,
      Provider<GgAuthDependency> sdkCoreDependencyProvider,
      Provider<ConfigProvider<UserConfig>> userConfigProvider) {
    return new GoogleLoginProviderMembersInjector(loginSessionProvider, sdkCoreDependencyProvider, userConfigProvider);
  }

  @Override
  public void injectMembers(GoogleLoginProvider instance) {
    // Each provider's get runs on every injectMembers call, so an unscoped binding yields new
    // objects each time an instance is injected.
    BaseSocialLoginMembersInjector.injectLoginSession(instance, loginSessionProvider.get());
    BaseSocialLoginMembersInjector.injectLoginDependency(instance, sdkCoreDependencyProvider.get());
    BaseSocialLoginMembersInjector.injectUserConfig(instance, userConfigProvider.get());
  }
}
