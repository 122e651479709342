/*
 * Creates an ApolloTracker from a GameInfo and a KeyedRepositoryGroup, and both are pulled from
 * their providers on every get(). No instance is kept, so each call constructs a new tracker. Any
 * single-instance scoping has to come from whatever wraps this factory.
 */
package vng.com.sdk.internal;

import dagger.internal.Factory;

import javax.inject.Provider;

import vng.com.sdk.internal.core.data.models.GameInfo;

public final class GameConfigFactory implements Factory<ApolloTracker> {
  private final Provider<GameInfo> gameInfoProvider;

  private final Provider<KeyedRepositoryGroup> repositoryGroupProvider;

  public GameConfigFactory(Provider<GameInfo> gameInfoProvider,
      Provider<KeyedRepositoryGroup> repositoryGroupProvider) {
    this.gameInfoProvider = gameInfoProvider;
    this.repositoryGroupProvider = repositoryGroupProvider;
  }

  @Override
  public ApolloTracker get() {
    return newInstance(gameInfoProvider.get(), repositoryGroupProvider.get());
  }

  public static GameConfigFactory create(Provider<GameInfo> gameInfoProvider,
      Provider<KeyedRepositoryGroup> repositoryGroupProvider) {
    return new GameConfigFactory(gameInfoProvider, repositoryGroupProvider);
  }

  /**
   * Arguments go to the constructor in this order: game info first, then the repository group.
   */
  public static ApolloTracker newInstance(GameInfo gameInfo, KeyedRepositoryGroup repositoryGroup) {
    return new ApolloTracker(gameInfo, repositoryGroup);
  }
}
