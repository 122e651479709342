/*
 * Sets two OnboardingScreen fields. The login tracking session goes through
 * ServiceMembersInjector.injectLogFlowRuid, and the ConfigProvider<GameConfig> goes through this
 * class's injectIdentifier. Unlike NetworkServiceInjector, this class fetches the config provider
 * eagerly and does not wrap it in a Lazy.
 */
package vng.com.sdk.internal;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OnboardingScreenInjector implements MembersInjector<OnboardingScreen> {
  private final Provider<LoginTrackingSession> loginSessionProvider;

  private final Provider<ConfigProvider<GameConfig>> identifierProvider;

  public OnboardingScreenInjector(Provider<LoginTrackingSession> loginSessionProvider,
      Provider<ConfigProvider<GameConfig>> identifierProvider) {
    this.loginSessionProvider = loginSessionProvider;
    this.identifierProvider = identifierProvider;
  }

  public static MembersInjector<OnboardingScreen> create(Provider<LoginTrackingSession> loginSessionProvider,
      Provider<ConfigProvider<GameConfig>> identifierProvider) {
    return new OnboardingScreenInjector(loginSessionProvider, identifierProvider);
  }

  @Override
  public void injectMembers(OnboardingScreen instance) {
    ServiceMembersInjector.injectLogFlowRuid(instance, loginSessionProvider.get());
    injectIdentifier(instance, identifierProvider.get());
  }

  /**
   * Assigns OnboardingScreen.identifier directly, so that field cannot be private.
   */
  public static void injectIdentifier(OnboardingScreen instance, ConfigProvider<GameConfig> identifier) {
    instance.identifier = identifier;
  }
}
