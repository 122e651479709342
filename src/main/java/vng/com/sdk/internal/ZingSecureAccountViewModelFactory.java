/*
 * Each get pulls one value from each of the three providers and builds a new view model. No member
 * injection follows, so the constructor arguments are all the view model receives from this
 * factory. create and the public constructor are interchangeable ways to obtain the factory.
 */
package vng.com.sdk.internal;

import dagger.internal.Factory;

import javax.inject.Provider;

import vng.com.sdk.internal.core.data.models.GameInfo;

/**
 * Creates ZingSecureAccountViewModel through its constructor, taking the user config, the game info
 * and the API service.
 */
public final class ZingSecureAccountViewModelFactory implements Factory<ZingSecureAccountViewModel> {
    /**
     * This holds the provider of a ConfigProvider, so the view model receives the config source
     * rather than a fixed UserConfig.
     */
    private final Provider<ConfigProvider<UserConfig>> userConfigProvider;
    private final Provider<GameInfo> gameInfoProvider;
    private final Provider<ApiService> apiServiceProvider;

    public ZingSecureAccountViewModelFactory(Provider<ConfigProvider<UserConfig>> userConfigProvider,
            Provider<GameInfo> gameInfoProvider, Provider<ApiService> apiServiceProvider) {
        this.userConfigProvider = userConfigProvider;
        this.gameInfoProvider = gameInfoProvider;
        this.apiServiceProvider = apiServiceProvider;
    }

    @Override
    public ZingSecureAccountViewModel get() {
        // Providers are called in argument order. An exception from one stops the others, and no
        // view model is made.
        return newInstance(userConfigProvider.get(), gameInfoProvider.get(), apiServiceProvider.get());
    }

    public static ZingSecureAccountViewModelFactory create(Provider<ConfigProvider<UserConfig>> userConfigProvider,
            Provider<GameInfo> gameInfoProvider, Provider<ApiService> apiServiceProvider) {
        return new ZingSecureAccountViewModelFactory(userConfigProvider, gameInfoProvider, apiServiceProvider);
    }

    /**
     * Keep the parameters in the same order as the ZingSecureAccountViewModel constructor.
     */
    public static ZingSecureAccountViewModel newInstance(ConfigProvider<UserConfig> userConfig,
            GameInfo gameInfo, ApiService apiService) {
        return new ZingSecureAccountViewModel(userConfig, gameInfo, apiService);
    }
}
