/*
 * Dagger factory that builds a new ThinkingDataTracker on every get call, using the GameInfo
 * supplied by its provider.
 */
package vng.com.sdk.internal;

import dagger.internal.Factory;

import javax.inject.Provider;

import vng.com.sdk.internal.core.data.models.GameInfo;

public final class ThinkingDataTrackerFactory implements Factory<ThinkingDataTracker> {
    private final Provider<GameInfo> gameInfoProvider;

    public ThinkingDataTrackerFactory(Provider<GameInfo> provider) {
        this.gameInfoProvider = provider;
    }

    @Override // javax.inject.Provider
    public ThinkingDataTracker get() {
        return newInstance(this.gameInfoProvider.get());
    }

    public static ThinkingDataTrackerFactory create(Provider<GameInfo> provider) {
        return new ThinkingDataTrackerFactory(provider);
    }

    /**
     * Static wrapper around the constructor for callers that already hold a GameInfo.
     */
    public static ThinkingDataTracker newInstance(GameInfo gameInfo) {
        return new ThinkingDataTracker(gameInfo);
    }
}
