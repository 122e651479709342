/*
 * Creates a RegisterViewModel from a CreateUserFromSocialUseCase and a GameInfo, and both are read
 * from their providers on every get(). Nothing is cached here, so each call returns a new view
 * model.
 */
package vng.com.sdk.internal;

import dagger.internal.Factory;

import javax.inject.Provider;

import vng.com.sdk.internal.core.data.models.GameInfo;

public final class GameLauncherFactory implements Factory<RegisterViewModel> {
  private final Provider<CreateUserFromSocialUseCase> useCaseProvider;

  private final Provider<GameInfo> gameInfoProvider;

  public GameLauncherFactory(Provider<CreateUserFromSocialUseCase> useCaseProvider,
      Provider<GameInfo> gameInfoProvider) {
    this.useCaseProvider = useCaseProvider;
    this.gameInfoProvider = gameInfoProvider;
  }

  @Override
  public RegisterViewModel get() {
    return newInstance(useCaseProvider.get(), gameInfoProvider.get());
  }

  public static GameLauncherFactory create(Provider<CreateUserFromSocialUseCase> useCaseProvider,
      Provider<GameInfo> gameInfoProvider) {
    return new GameLauncherFactory(useCaseProvider, gameInfoProvider);
  }

  /**
   * Passes the use case and then the game info straight to the RegisterViewModel constructor, for
   * callers that already hold both.
   */
  public static RegisterViewModel newInstance(CreateUserFromSocialUseCase useCase, GameInfo gameInfo) {
    return new RegisterViewModel(useCase, gameInfo);
  }
}
