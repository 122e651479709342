/*
 * Dagger factory that builds a GameInfo by calling the module's provideGameInfo with a context,
 * the game config provider, a header store and a string, each read from its provider on every get.
 * A null result from the module becomes a NullPointerException with Dagger's message instead of
 * being passed on.
 */
package vng.com.sdk.internal;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import vng.com.sdk.internal.core.data.models.GameInfo;

public final class GameInfoFactory2 implements Factory<GameInfo> {
  private final GameInfoModule module;

  private final Provider<Context> contextProvider;

  private final Provider<ConfigProvider<GameConfig>> gameConfigProvider;

  private final Provider<HeaderStore> headerStoreProvider;

  private final Provider<String> stringProvider;

  public GameInfoFactory2(GameInfoModule module, Provider<Context> contextProvider,
      Provider<ConfigProvider<GameConfig>> gameConfigProvider, Provider<HeaderStore> headerStoreProvider,
      Provider<String> stringProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.gameConfigProvider = gameConfigProvider;
    this.headerStoreProvider = headerStoreProvider;
    this.stringProvider = stringProvider;
  }

  @Override
  public GameInfo get() {
    return provideGameInfo(module, contextProvider.get(), gameConfigProvider.get(), headerStoreProvider.get(), stringProvider.get());
  }

  public static GameInfoFactory2 create(GameInfoModule module,
      Provider<Context> contextProvider, Provider<ConfigProvider<GameConfig>> gameConfigProvider,
      Provider<HeaderStore> headerStoreProvider, Provider<String> stringProvider) {
    return new GameInfoFactory2(module, contextProvider, gameConfigProvider, headerStoreProvider, stringProvider);
  }

  /**
   * Static, so a component that already holds the four values can build a GameInfo without a
   * factory instance.
   */
  public static GameInfo provideGameInfo(GameInfoModule instance, Context context,
      ConfigProvider<GameConfig> gameConfig, HeaderStore headerStore, String string) {
    return Preconditions.checkNotNull(instance.provideGameInfo(context, gameConfig, headerStore, string),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
