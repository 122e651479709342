/*
 * Completes a SubmitTrackingUseCase with two values: a LoginTrackingSession set through the shared
 * ServiceMembersInjector helper, and a GameConfig provider written by this class's own
 * injectGameConfig. Each injectMembers call pulls one value from each provider.
 */
package vng.com.sdk.internal;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SubmitTrackingUseCaseMembersInjector implements MembersInjector<SubmitTrackingUseCase> {
  private final Provider<LoginTrackingSession> loginSessionProvider;

  private final Provider<ConfigProvider<GameConfig>> gameConfigProvider;

  public SubmitTrackingUseCaseMembersInjector(Provider<LoginTrackingSession> loginSessionProvider,
      Provider<ConfigProvider<GameConfig>> gameConfigProvider) {
    this.loginSessionProvider = loginSessionProvider;
    this.gameConfigProvider = gameConfigProvider;
  }

  public static MembersInjector<SubmitTrackingUseCase> create(Provider<LoginTrackingSession> loginSessionProvider,
      Provider<ConfigProvider<GameConfig>> gameConfigProvider) {
    return new SubmitTrackingUseCaseMembersInjector(loginSessionProvider, gameConfigProvider);
  }

  @Override
  public void injectMembers(SubmitTrackingUseCase instance) {
    // If the session provider throws, the game config is never set.
    ServiceMembersInjector.injectLogFlowRuid(instance, loginSessionProvider.get());
    injectGameConfig(instance, gameConfigProvider.get());
  }

  public static void injectGameConfig(SubmitTrackingUseCase instance,
      ConfigProvider<GameConfig> gameConfig) {
    // This is a direct field write, so gameConfig must stay visible to this package.
    instance.gameConfig = gameConfig;
  }
}
