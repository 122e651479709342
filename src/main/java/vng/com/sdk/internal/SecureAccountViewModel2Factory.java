package vng.com.sdk.internal;

import dagger.internal.Factory;

import javax.inject.Provider;

import vng.com.sdk.internal.core.data.models.GameInfo;

/**
 * Creates SecureAccountViewModel2 through its constructor, taking the user config, the game info
 * and the API service.
 */
public final class SecureAccountViewModel2Factory implements Factory<SecureAccountViewModel2> {
    private final Provider<ConfigProvider<UserConfig>> userConfigProvider;
    private final Provider<GameInfo> gameInfoProvider;
    private final Provider<ApiService> apiServiceProvider;

    public SecureAccountViewModel2Factory(Provider<ConfigProvider<UserConfig>> userConfigProvider,
            Provider<GameInfo> gameInfoProvider, Provider<ApiService> apiServiceProvider) {
        this.userConfigProvider = userConfigProvider;
        this.gameInfoProvider = gameInfoProvider;
        this.apiServiceProvider = apiServiceProvider;
    }

    @Override
    public SecureAccountViewModel2 get() {
        // The argument order must match newInstance and the constructor; each get() builds a new
        // view model and calls every provider.
        return newInstance(userConfigProvider.get(), gameInfoProvider.get(), apiServiceProvider.get());
    }

    public static SecureAccountViewModel2Factory create(Provider<ConfigProvider<UserConfig>> userConfigProvider,
            Provider<GameInfo> gameInfoProvider, Provider<ApiService> apiServiceProvider) {
        return new SecureAccountViewModel2Factory(userConfigProvider, gameInfoProvider, apiServiceProvider);
    }

    /**
     * Keep the parameters in the same order as the SecureAccountViewModel2 constructor.
     */
    public static SecureAccountViewModel2 newInstance(ConfigProvider<UserConfig> userConfig,
            GameInfo gameInfo, ApiService apiService) {
        return new SecureAccountViewModel2(userConfig, gameInfo, apiService);
    }
}
