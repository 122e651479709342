/*
 * Dagger factory for CleverTapTracker. Each get takes an Object and a GameInfo from their
 * providers and passes them to the constructor through newInstance.
 */
package vng.com.sdk.internal;

import dagger.internal.Factory;

import javax.inject.Provider;

import vng.com.sdk.internal.core.data.models.GameInfo;

public final class DeviceInfoFactory implements Factory<CleverTapTracker> {
    /**
     * This provider is typed only as Object, so whatever value the binding supplies is accepted
     * and passed to the constructor unchanged.
     */
    private final Provider<Object> valueProvider;

    private final Provider<GameInfo> gameInfoProvider;

    public DeviceInfoFactory(Provider<Object> valueProvider, Provider<GameInfo> gameInfoProvider) {
        this.valueProvider = valueProvider;
        this.gameInfoProvider = gameInfoProvider;
    }

    @Override
    public CleverTapTracker get() {
        // No caching happens here: each call builds a new tracker.
        return newInstance(valueProvider.get(), gameInfoProvider.get());
    }

    public static DeviceInfoFactory create(
            Provider<Object> valueProvider, Provider<GameInfo> gameInfoProvider) {
        return new DeviceInfoFactory(valueProvider, gameInfoProvider);
    }

    public static CleverTapTracker newInstance(Object browserApplication, GameInfo gameInfo) {
        return new CleverTapTracker(browserApplication, gameInfo);
    }
}
