/*
 * Dagger factory that builds a new ItemDataProvider on each get from the game config provider it
 * holds; newInstance does the construction and also accepts a value directly.
 */
package vng.com.sdk.internal;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ItemDataProviderFactory implements Factory<ItemDataProvider> {
  private final Provider<ConfigProvider<GameConfig>> gameConfigProvider;

  public ItemDataProviderFactory(Provider<ConfigProvider<GameConfig>> gameConfigProvider) {
    this.gameConfigProvider = gameConfigProvider;
  }

  @Override
  public ItemDataProvider get() {
    return newInstance(gameConfigProvider.get());
  }

  public static ItemDataProviderFactory create(Provider<ConfigProvider<GameConfig>> gameConfigProvider) {
    return new ItemDataProviderFactory(gameConfigProvider);
  }

  public static ItemDataProvider newInstance(ConfigProvider<GameConfig> gameConfig) {
    return new ItemDataProvider(gameConfig);
  }
}
