/*
 * Dagger factory for a String taken from a GameInfo: each get reads the GameInfo from its provider
 * and passes it to the module's provideGameId.
 */
package vng.com.sdk.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import vng.com.sdk.internal.core.data.models.GameInfo;

public final class ProvidesGameInfoStringFactory implements Factory<String> {
  private final GameInfoModule module;

  private final Provider<GameInfo> gameInfoProvider;

  public ProvidesGameInfoStringFactory(GameInfoModule module,
      Provider<GameInfo> gameInfoProvider) {
    this.module = module;
    this.gameInfoProvider = gameInfoProvider;
  }

  @Override
  public String get() {
    return provideString(module, gameInfoProvider.get());
  }

  public static ProvidesGameInfoStringFactory create(GameInfoModule module,
      Provider<GameInfo> gameInfoProvider) {
    return new ProvidesGameInfoStringFactory(module, gameInfoProvider);
  }

  /**
   * A null id from the module throws NullPointerException here, so a null never reaches the
   * injected field.
   */
  public static String provideString(GameInfoModule instance, GameInfo gameInfo) {
    return Preconditions.checkNotNull(instance.provideGameId(gameInfo),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
