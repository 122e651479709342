/*
 * Dagger factory for the tracker type named in its Factory declaration. Every get call pulls an
 * Object and a GameInfo from their providers and passes them to newInstance, which constructs a
 * new tracker each time. create and newInstance offer the same steps statically.
 */
package vng.com.sdk.internal;

import dagger.internal.Factory;

import javax.inject.Provider;

import vng.com.sdk.internal.core.data.models.GameInfo;

public final class GameObjectHolderFactory implements Factory<FacebookTracker> {
  /**
   * Typed as plain Object, so the value reaches the tracker constructor with no type check here.
   */
  private final Provider<Object> objectProvider;

  private final Provider<GameInfo> gameInfoProvider;

  public GameObjectHolderFactory(Provider<Object> objectProvider, Provider<GameInfo> gameInfoProvider) {
    this.objectProvider = objectProvider;
    this.gameInfoProvider = gameInfoProvider;
  }

  @Override
  public FacebookTracker get() {
    return newInstance(objectProvider.get(), gameInfoProvider.get());
  }

  public static GameObjectHolderFactory create(Provider<Object> objectProvider,
      Provider<GameInfo> gameInfoProvider) {
    return new GameObjectHolderFactory(objectProvider, gameInfoProvider);
  }

  public static FacebookTracker newInstance(Object object, GameInfo gameInfo) {
    return new FacebookTracker(object, gameInfo);
  }
}
