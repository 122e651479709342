/*
 * Dagger members injector for ForgotPasswordUseCase2: it sets a LoginTrackingSession through
 * ServiceMembersInjector's shared injector, then writes the game config provider into the
 * instance's gameConfig field.
 */
package vng.com.sdk.internal;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ForgotPasswordUseCase2MembersInjector implements MembersInjector<ForgotPasswordUseCase2> {
  private final Provider<LoginTrackingSession> loginSessionProvider;

  private final Provider<ConfigProvider<GameConfig>> gameConfigProvider;

  public ForgotPasswordUseCase2MembersInjector(Provider<LoginTrackingSession> loginSessionProvider,
      Provider<ConfigProvider<GameConfig>> gameConfigProvider) {
    this.loginSessionProvider = loginSessionProvider;
    this.gameConfigProvider = gameConfigProvider;
  }

  public static MembersInjector<ForgotPasswordUseCase2> create(
      Provider<LoginTrackingSession> loginSessionProvider, Provider<ConfigProvider<GameConfig>> gameConfigProvider) {
    return new ForgotPasswordUseCase2MembersInjector(loginSessionProvider, gameConfigProvider);
  }

  @Override
  public void injectMembers(ForgotPasswordUseCase2 instance) {
    // The session is set before the config, and both are taken from their providers at the moment
    // of injection.
    ServiceMembersInjector.injectLogFlowRuid(instance, loginSessionProvider.get());
    injectGameConfig(instance, gameConfigProvider.get());
  }

  public static void injectGameConfig(ForgotPasswordUseCase2 instance,
      ConfigProvider<GameConfig> gameConfig) {
    instance.gameConfig = gameConfig;
  }
}
