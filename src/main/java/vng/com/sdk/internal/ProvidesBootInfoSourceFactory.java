/*
 * Dagger factory for BootInfoSource: each get reads the game config provider and passes it to the
 * module, whose result must not be null.
 */
package vng.com.sdk.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvidesBootInfoSourceFactory implements Factory<BootInfoSource> {
  private final AppModule module;

  private final Provider<ConfigProvider<GameConfig>> gameConfigProvider;

  public ProvidesBootInfoSourceFactory(AppModule module, Provider<ConfigProvider<GameConfig>> gameConfigProvider) {
    this.module = module;
    this.gameConfigProvider = gameConfigProvider;
  }

  @Override
  public BootInfoSource get() {
    return provideBootInfoSource(module, gameConfigProvider.get());
  }

  public static ProvidesBootInfoSourceFactory create(AppModule module,
      Provider<ConfigProvider<GameConfig>> gameConfigProvider) {
    return new ProvidesBootInfoSourceFactory(module, gameConfigProvider);
  }

  /**
   * Calls the module's provideBootInfoLoader; a null return throws NullPointerException here
   * instead of being returned.
   */
  public static BootInfoSource provideBootInfoSource(AppModule module, ConfigProvider<GameConfig> gameConfig) {
    return Preconditions.checkNotNull(module.provideBootInfoLoader(gameConfig),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
