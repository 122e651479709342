/*
 * Dagger factory that produces an AiHelpSupportUseCase. get() first resolves a GameInfo from its
 * provider, then hands it to SdkProvidersModule.provideAiSupportMultiRepositoryUseCase. Nothing is
 * cached, so every get() repeats both steps.
 */
package vng.com.sdk.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import vng.com.sdk.internal.core.data.models.GameInfo;

public final class GameInfoDataFactory implements Factory<AiHelpSupportUseCase> {
  private final SdkProvidersModule module;

  private final Provider<GameInfo> gameInfoProvider;

  public GameInfoDataFactory(SdkProvidersModule module, Provider<GameInfo> gameInfoProvider) {
    this.module = module;
    this.gameInfoProvider = gameInfoProvider;
  }

  @Override
  public AiHelpSupportUseCase get() {
    // The GameInfo is obtained before the module runs, so a failure in its provider happens before
    // any use case is built.
    return provideGameInfoData(module, gameInfoProvider.get());
  }

  public static GameInfoDataFactory create(SdkProvidersModule module,
      Provider<GameInfo> gameInfoProvider) {
    return new GameInfoDataFactory(module, gameInfoProvider);
  }

  /**
   * Static entry point that skips the provider, for callers that already hold a GameInfo.
   */
  public static AiHelpSupportUseCase provideGameInfoData(SdkProvidersModule instance, GameInfo gameInfo) {
    // A null AiHelpSupportUseCase would throw at once here.
    return Preconditions.checkNotNull(instance.provideAiSupportMultiRepositoryUseCase(gameInfo), "Cannot return null from a non-@Nullable @Provides method");
  }
}
