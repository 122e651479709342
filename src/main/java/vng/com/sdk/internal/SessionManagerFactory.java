/*
 * Dagger factory for SessionManager. Each get draws a GameInfo, a StateStore and a TrackingConfig
 * provider from their providers and constructs a new SessionManager through createInstance.
 */
package vng.com.sdk.internal;

import dagger.internal.Factory;

import javax.inject.Provider;

import vng.com.sdk.internal.core.data.models.GameInfo;

public final class SessionManagerFactory implements Factory<SessionManager> {
  private final Provider<GameInfo> gameInfoProvider;

  /**
   * Supplies the StateStore, the second constructor argument.
   */
  private final Provider<StateStore> stateStoreProvider;

  private final Provider<ConfigProvider<TrackingConfig>> trackingConfigProvider;

  public SessionManagerFactory(Provider<GameInfo> gameInfoProvider, Provider<StateStore> stateStoreProvider,
      Provider<ConfigProvider<TrackingConfig>> trackingConfigProvider) {
    this.gameInfoProvider = gameInfoProvider;
    this.stateStoreProvider = stateStoreProvider;
    this.trackingConfigProvider = trackingConfigProvider;
  }

  @Override
  public SessionManager get() {
    // No caching: every call asks all three providers and returns a new object, so any sharing
    // depends on the binding's scope.
    return createInstance(gameInfoProvider.get(), stateStoreProvider.get(), trackingConfigProvider.get());
  }

  /**
   * Only wraps the providers; nothing is fetched until get runs.
   */
  public static SessionManagerFactory create(Provider<GameInfo> gameInfoProvider,
      Provider<StateStore> stateStoreProvider,
      Provider<ConfigProvider<TrackingConfig>> trackingConfigProvider) {
    return new SessionManagerFactory(gameInfoProvider, stateStoreProvider, trackingConfigProvider);
  }

  /**
   * The trackingConfig parameter carries a TrackingConfig game config.
   */
  public static SessionManager createInstance(GameInfo gameInfo, StateStore stateStore,
      ConfigProvider<TrackingConfig> trackingConfig) {
    return new SessionManager(gameInfo, stateStore, trackingConfig);
  }
}
