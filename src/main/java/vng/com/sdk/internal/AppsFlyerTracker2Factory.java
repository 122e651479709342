package vng.com.sdk.internal;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import vng.com.sdk.internal.core.data.models.GameInfo;

/**
 * A {@link Factory} implementation for {@link AppsFlyerTracker2}.
 */
public final class AppsFlyerTracker2Factory implements Factory<AppsFlyerTracker2> {
  private final Provider<Context> contextProvider;

  private final Provider<GameInfo> gameInfoProvider;

  public AppsFlyerTracker2Factory(Provider<Context> contextProvider, Provider<GameInfo> gameInfoProvider) {
    this.contextProvider = contextProvider;
    this.gameInfoProvider = gameInfoProvider;
  }

  @Override
  public AppsFlyerTracker2 get() {
    // Each get() returns a new AppsFlyerTracker2.
    return new AppsFlyerTracker2(contextProvider.get(), gameInfoProvider.get());
  }

  public static AppsFlyerTracker2Factory create(Provider<Context> contextProvider, Provider<GameInfo> gameInfoProvider) {
    return new AppsFlyerTracker2Factory(contextProvider, gameInfoProvider);
  }

  public static AppsFlyerTracker2 newAppsFlyerTracker2(Context context, GameInfo gameInfo) {
    return new AppsFlyerTracker2(context, gameInfo);
  }
}
