/*
 * Creates a GameTrackingHandler by constructor injection from a GgAuthDependency and a GameInfo.
 * get pulls both from their providers and passes them to newInstance, which other code can call
 * with ready values.
 */
package vng.com.sdk.internal;

import dagger.internal.Factory;

import javax.inject.Provider;

import vng.com.sdk.internal.core.data.models.GameInfo;

public final class GameTrackingHandlerFactory implements Factory<GameTrackingHandler> {
    private final Provider<GgAuthDependency> userProvider;
    private final Provider<GameInfo> gameInfoProvider;

    public GameTrackingHandlerFactory(Provider<GgAuthDependency> userProvider, Provider<GameInfo> gameInfoProvider) {
        this.userProvider = userProvider;
        this.gameInfoProvider = gameInfoProvider;
    }

    @Override
    public GameTrackingHandler get() {
        // Each call builds a new handler; nothing is cached here.
        return newInstance(userProvider.get(), gameInfoProvider.get());
    }

    public static GameTrackingHandlerFactory create(Provider<GgAuthDependency> userProvider,
            Provider<GameInfo> gameInfoProvider) {
        return new GameTrackingHandlerFactory(userProvider, gameInfoProvider);
    }

    public static GameTrackingHandler newInstance(GgAuthDependency user,
            GameInfo gameInfo) {
        return new GameTrackingHandler(user, gameInfo);
    }
}
