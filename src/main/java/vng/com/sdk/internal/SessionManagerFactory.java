package vng.com.sdk.internal;

import dagger.internal.Factory;

import javax.inject.Provider;

import vng.com.sdk.internal.core.data.models.GameInfo;

/**
 * Builds a new SessionManager from game info, state store and tracking config on every get().
 */
public final class SessionManagerFactory implements Factory<SessionManager> {
  private final Provider<GameInfo> gameInfoProvider;

  private final Provider<StateStore> stateStoreProvider;

  private final Provider<ConfigProvider<TrackingConfig>> connectionConfigProvider;

  public SessionManagerFactory(Provider<GameInfo> gameInfoProvider, Provider<StateStore> stateStoreProvider,
      Provider<ConfigProvider<TrackingConfig>> connectionConfigProvider) {
    this.gameInfoProvider = gameInfoProvider;
    this.stateStoreProvider = stateStoreProvider;
    this.connectionConfigProvider = connectionConfigProvider;
  }

  @Override
  public SessionManager get() {
    // Arguments are resolved from their providers in constructor order, and all of them before the
    // SessionManager is constructed.
    return createInstance(gameInfoProvider.get(), stateStoreProvider.get(), connectionConfigProvider.get());
  }

  public static SessionManagerFactory create(Provider<GameInfo> gameInfoProvider,
      Provider<StateStore> stateStoreProvider,
      Provider<ConfigProvider<TrackingConfig>> connectionConfigProvider) {
    return new SessionManagerFactory(gameInfoProvider, stateStoreProvider, connectionConfigProvider);
  }

  /**
   * The connectionConfig parameter carries a TrackingConfig game config, despite its name.
   */
  public static SessionManager createInstance(GameInfo gameInfo, StateStore stateStore,
      ConfigProvider<TrackingConfig> connectionConfig) {
    return new SessionManager(gameInfo, stateStore, connectionConfig);
  }
}
