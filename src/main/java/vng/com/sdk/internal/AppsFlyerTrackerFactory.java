/*
 * Dagger factory that builds a new AppsFlyerTracker from a Context and a GameInfo on each get(),
 * fetching both from their providers at that moment. The static newAppsFlyerTracker does the same
 * construction from values passed in directly.
 */
package vng.com.sdk.internal;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import vng.com.sdk.internal.core.data.models.GameInfo;

/**
 * A {@link Factory} implementation for {@link AppsFlyerTracker}.
 */
public final class AppsFlyerTrackerFactory implements Factory<AppsFlyerTracker> {
  private final Provider<Context> contextProvider;

  private final Provider<GameInfo> gameInfoProvider;

  public AppsFlyerTrackerFactory(Provider<Context> contextProvider, Provider<GameInfo> gameInfoProvider) {
    this.contextProvider = contextProvider;
    this.gameInfoProvider = gameInfoProvider;
  }

  @Override
  public AppsFlyerTracker get() {
    // This class keeps no instance, so every call constructs a fresh tracker and reads both
    // providers again.
    return new AppsFlyerTracker(contextProvider.get(), gameInfoProvider.get());
  }

  public static AppsFlyerTrackerFactory create(Provider<Context> contextProvider, Provider<GameInfo> gameInfoProvider) {
    return new AppsFlyerTrackerFactory(contextProvider, gameInfoProvider);
  }

  public static AppsFlyerTracker newAppsFlyerTracker(Context context, GameInfo gameInfo) {
    return new AppsFlyerTracker(context, gameInfo);
  }
}
