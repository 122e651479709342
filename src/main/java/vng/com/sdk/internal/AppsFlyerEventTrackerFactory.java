/*
 * Dagger factory that builds an AppsFlyerEventTracker from a context provider and a game-info
 * provider, reading both providers again on each get.
 */
package vng.com.sdk.internal;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import vng.com.sdk.internal.core.data.models.GameInfo;

/**
 * A {@link Factory} implementation for {@link AppsFlyerEventTracker}.
 */
public final class AppsFlyerEventTrackerFactory implements Factory<AppsFlyerEventTracker> {
  private final Provider<Context> contextProvider;

  private final Provider<GameInfo> gameInfoProvider;

  /**
   * The providers are only stored here; nothing is read until get is called.
   */
  public AppsFlyerEventTrackerFactory(Provider<Context> contextProvider, Provider<GameInfo> gameInfoProvider) {
    this.contextProvider = contextProvider;
    this.gameInfoProvider = gameInfoProvider;
  }

  @Override
  public AppsFlyerEventTracker get() {
    // Each get() returns a new AppsFlyerEventTracker.
    return new AppsFlyerEventTracker(contextProvider.get(), gameInfoProvider.get());
  }

  /**
   * create only wraps the providers; no tracker is built until get is called.
   */
  public static AppsFlyerEventTrackerFactory create(Provider<Context> contextProvider, Provider<GameInfo> gameInfoProvider) {
    return new AppsFlyerEventTrackerFactory(contextProvider, gameInfoProvider);
  }

  /**
   * Builds a tracker from values already at hand, without going through any provider.
   */
  public static AppsFlyerEventTracker newAppsFlyerEventTracker(Context context, GameInfo gameInfo) {
    return new AppsFlyerEventTracker(context, gameInfo);
  }
}
