/*
 * Builds a RecoveryGuestViewModel for Dagger. get() pulls the repository collection, the game info
 * and the user-config provider from their providers and hands them to the constructor in that
 * order. Each get() reads the providers afresh and makes a new model, keeping nothing between
 * calls.
 */
package vng.com.sdk.internal;

import dagger.internal.Factory;

import javax.inject.Provider;

import vng.com.sdk.internal.core.data.models.GameInfo;

public final class RecoveryGuestViewModelFactory implements Factory<RecoveryGuestViewModel> {
    private final Provider<RepositoryCollection> configLoaderProvider;

    private final Provider<GameInfo> gameInfoProvider;

    private final Provider<ConfigProvider<UserConfig>> sessionProvider;

    public RecoveryGuestViewModelFactory(
            Provider<RepositoryCollection> configLoaderProvider,
            Provider<GameInfo> gameInfoProvider,
            Provider<ConfigProvider<UserConfig>> sessionProvider) {
        this.configLoaderProvider = configLoaderProvider;
        this.gameInfoProvider = gameInfoProvider;
        this.sessionProvider = sessionProvider;
    }

    @Override
    public RecoveryGuestViewModel get() {
        // Java evaluates the arguments left to right, so the three providers are read in this
        // order.
        return newInstance(
                configLoaderProvider.get(), gameInfoProvider.get(), sessionProvider.get());
    }

    public static RecoveryGuestViewModelFactory create(
            Provider<RepositoryCollection> configLoaderProvider,
            Provider<GameInfo> gameInfoProvider,
            Provider<ConfigProvider<UserConfig>> sessionProvider) {
        return new RecoveryGuestViewModelFactory(configLoaderProvider, gameInfoProvider, sessionProvider);
    }

    /**
     * Builds the model from values already in hand, so code that holds the three objects needs no
     * providers.
     */
    public static RecoveryGuestViewModel newInstance(
            RepositoryCollection configLoader,
            GameInfo gameInfo,
            ConfigProvider<UserConfig> session) {
        return new RecoveryGuestViewModel(configLoader, gameInfo, session);
    }
}
