/*
 * Creates a VoiceEngineManager from a GameInfo and a ConfigProvider<UserConfig>, and both are read
 * from their providers on every get(). No instance is kept, so every call constructs a new
 * manager.
 */
package vng.com.sdk.internal;

import dagger.internal.Factory;

import javax.inject.Provider;

import vng.com.sdk.internal.core.data.models.GameInfo;

public final class GameSessionFactory implements Factory<VoiceEngineManager> {
  private final Provider<GameInfo> gameInfoProvider;

  private final Provider<ConfigProvider<UserConfig>> configProvider;

  public GameSessionFactory(Provider<GameInfo> gameInfoProvider,
      Provider<ConfigProvider<UserConfig>> configProvider) {
    this.gameInfoProvider = gameInfoProvider;
    this.configProvider = configProvider;
  }

  @Override
  public VoiceEngineManager get() {
    return newInstance(gameInfoProvider.get(), configProvider.get());
  }

  public static GameSessionFactory create(Provider<GameInfo> gameInfoProvider,
      Provider<ConfigProvider<UserConfig>> configProvider) {
    return new GameSessionFactory(gameInfoProvider, configProvider);
  }

  /**
   * Passes the game info and then the config provider to the constructor in that order, with
   * nothing changed.
   */
  public static VoiceEngineManager newInstance(GameInfo gameInfo,
      ConfigProvider<UserConfig> config) {
    return new VoiceEngineManager(gameInfo, config);
  }
}
