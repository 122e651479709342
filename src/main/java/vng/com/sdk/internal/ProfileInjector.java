/*
 * Members injector for SocialLoginEmail. It writes the login session, the auth dependency and the
 * UserConfig provider through the same three BaseSocialLoginMembersInjector setters that
 * MainActivityInjector2 uses for SocialLoginBase.
 */
package vng.com.sdk.internal;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProfileInjector implements MembersInjector<SocialLoginEmail> {
  private final Provider<LoginTrackingSession> apiClientProvider;

  private final Provider<GgAuthDependency> preferencesProvider;

  private final Provider<ConfigProvider<UserConfig>> sessionProvider;

  /**
   * The parameters are named for other roles; only their types tie them to the setters.
   */
  public ProfileInjector(
      Provider<LoginTrackingSession> apiClientProvider,
      Provider<GgAuthDependency> preferencesProvider,
      Provider<ConfigProvider<UserConfig>> sessionProvider) {
    this.apiClientProvider = apiClientProvider;
    this.preferencesProvider = preferencesProvider;
    this.sessionProvider = sessionProvider;
  }

  public static MembersInjector<SocialLoginEmail> create(
      Provider<LoginTrackingSession> apiClientProvider,
      Provider<GgAuthDependency> preferencesProvider,
      Provider<ConfigProvider<UserConfig>> sessionProvider) {
    return new ProfileInjector(apiClientProvider, preferencesProvider, sessionProvider);
  }

  @Override
  public void injectMembers(SocialLoginEmail instance) {
    // SocialLoginEmail must be assignable to the setters' parameter type. Each provider is asked
    // once per call, in this order, and a throw partway leaves the earlier fields set.
    BaseSocialLoginMembersInjector.injectLoginSession(instance, apiClientProvider.get());
    BaseSocialLoginMembersInjector.injectLoginDependency(instance, preferencesProvider.get());
    BaseSocialLoginMembersInjector.injectUserConfig(instance, sessionProvider.get());
  }
}
