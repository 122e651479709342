/*
 * Dagger factory for ClockService. get draws a BaseConfigTimeUseCase, a RepositoryHub and a
 * GameInfo from their providers and constructs a new ClockService with them in that order.
 */
package vng.com.sdk.internal;

import dagger.internal.Factory;

import javax.inject.Provider;

import vng.com.sdk.internal.core.data.models.GameInfo;

public final class GameManagerFactory implements Factory<ClockService> {
    /**
     * The field names do not match the types they hold. The constructor order is
     * BaseConfigTimeUseCase, RepositoryHub, GameInfo.
     */
    private final Provider<BaseConfigTimeUseCase> networkMonitorProvider;

    private final Provider<RepositoryHub> eventTrackerProvider;

    private final Provider<GameInfo> gameInfoProvider;

    public GameManagerFactory(
            Provider<BaseConfigTimeUseCase> networkMonitorProvider,
            Provider<RepositoryHub> eventTrackerProvider,
            Provider<GameInfo> gameInfoProvider) {
        this.networkMonitorProvider = networkMonitorProvider;
        this.eventTrackerProvider = eventTrackerProvider;
        this.gameInfoProvider = gameInfoProvider;
    }

    @Override
    public ClockService get() {
        // No caching: each call queries all three providers and returns a new instance, so any
        // sharing must come from the binding's scope.
        return newInstance(
                networkMonitorProvider.get(), eventTrackerProvider.get(), gameInfoProvider.get());
    }

    public static GameManagerFactory create(
            Provider<BaseConfigTimeUseCase> networkMonitorProvider,
            Provider<RepositoryHub> eventTrackerProvider,
            Provider<GameInfo> gameInfoProvider) {
        return new GameManagerFactory(
                networkMonitorProvider, eventTrackerProvider, gameInfoProvider);
    }

    public static ClockService newInstance(
            BaseConfigTimeUseCase networkMonitor, RepositoryHub eventTracker, GameInfo gameInfo) {
        return new ClockService(networkMonitor, eventTracker, gameInfo);
    }
}
