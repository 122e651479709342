/*
 * Produces an AiHelpSupportUseCase, not a GameInfo. The GameInfo provider feeds the constructor,
 * and the LoginTrackingSession provider then feeds the logFlowRUID field. Both providers are read
 * on every get(), so each result is a new use case.
 */
package vng.com.sdk.internal;

import dagger.internal.Factory;

import javax.inject.Provider;

import vng.com.sdk.internal.core.data.models.GameInfo;

public final class GameInfoFactory implements Factory<AiHelpSupportUseCase> {
  private final Provider<GameInfo> gameInfoProvider;

  private final Provider<LoginTrackingSession> appContextProvider;

  public GameInfoFactory(Provider<GameInfo> gameInfoProvider,
      Provider<LoginTrackingSession> appContextProvider) {
    this.gameInfoProvider = gameInfoProvider;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public AiHelpSupportUseCase get() {
    AiHelpSupportUseCase instance = newInstance(gameInfoProvider.get());
    // This field is written after construction, so the constructor cannot rely on logFlowRUID
    // being set.
    instance.logFlowRUID = appContextProvider.get();
    return instance;
  }

  public static GameInfoFactory create(Provider<GameInfo> gameInfoProvider,
      Provider<LoginTrackingSession> appContextProvider) {
    return new GameInfoFactory(gameInfoProvider, appContextProvider);
  }

  public static AiHelpSupportUseCase newInstance(GameInfo gameInfo) {
    return new AiHelpSupportUseCase(gameInfo);
  }
}
