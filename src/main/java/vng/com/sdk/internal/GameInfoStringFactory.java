/*
 * Dagger factory for a String. get() takes a GameInfo from its provider and returns what
 * GameInfoModule.provideGameInfoFileName gives for it.
 */
package vng.com.sdk.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import vng.com.sdk.internal.core.data.models.GameInfo;

public final class GameInfoStringFactory implements Factory<String> {
  private final GameInfoModule module;

  private final Provider<GameInfo> gameInfoProvider;

  public GameInfoStringFactory(GameInfoModule module, Provider<GameInfo> gameInfoProvider) {
    this.module = module;
    this.gameInfoProvider = gameInfoProvider;
  }

  @Override
  public String get() {
    // A new GameInfo lookup and a new module call happen on every get(), and no value is kept
    // between calls.
    return provideString(module, gameInfoProvider.get());
  }

  public static GameInfoStringFactory create(GameInfoModule module,
      Provider<GameInfo> gameInfoProvider) {
    return new GameInfoStringFactory(module, gameInfoProvider);
  }

  public static String provideString(GameInfoModule instance, GameInfo gameInfo) {
    // A null from the module is rejected here with a NullPointerException, so the injected String
    // is never null.
    return Preconditions.checkNotNull(instance.provideGameInfoFileName(gameInfo), "Cannot return null from a non-@Nullable @Provides method");
  }
}
