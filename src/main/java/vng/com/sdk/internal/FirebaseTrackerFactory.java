/*
 * Creates a FirebaseTracker from an Object and a GameInfo, each read fresh from its provider on
 * every get and passed to the constructor in that order. newInstance caches nothing, so each get
 * yields a new tracker unless a scope wraps this factory.
 */
package vng.com.sdk.internal;

import dagger.internal.Factory;

import javax.inject.Provider;

import vng.com.sdk.internal.core.data.models.GameInfo;

public final class FirebaseTrackerFactory implements Factory<FirebaseTracker> {
    private final Provider<Object> objectProvider;

    private final Provider<GameInfo> gameInfoProvider;

    public FirebaseTrackerFactory(Provider<Object> objectProvider, Provider<GameInfo> gameInfoProvider) {
        this.objectProvider = objectProvider;
        this.gameInfoProvider = gameInfoProvider;
    }

    @Override
    public FirebaseTracker get() {
        return newInstance(objectProvider.get(), gameInfoProvider.get());
    }

    public static FirebaseTrackerFactory create(Provider<Object> objectProvider,
            Provider<GameInfo> gameInfoProvider) {
        return new FirebaseTrackerFactory(objectProvider, gameInfoProvider);
    }

    /**
     * Holds the only constructor call, so a change to FirebaseTracker's constructor lands here
     * alone.
     */
    public static FirebaseTracker newInstance(Object object, GameInfo gameInfo) {
        return new FirebaseTracker(object, gameInfo);
    }
}
