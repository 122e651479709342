/*
 * Dagger factory for OpenAppLogViewModel. It builds the view model through the constructor with a
 * MultiRepositoryUseCase and a GameInfo, then sets its GameConfig provider field lazily through
 * GameControllerInjector's static setter.
 */
package vng.com.sdk.internal;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

import vng.com.sdk.internal.core.data.models.GameInfo;

public final class GameControllerFactory implements Factory<OpenAppLogViewModel> {
    private final Provider<MultiRepositoryUseCase> localStorageProvider;

    private final Provider<GameInfo> gameInfoProvider;

    private final Provider<ConfigProvider<GameConfig>> sessionProvider;

    public GameControllerFactory(
            Provider<MultiRepositoryUseCase> localStorageProvider,
            Provider<GameInfo> gameInfoProvider,
            Provider<ConfigProvider<GameConfig>> sessionProvider) {
        this.localStorageProvider = localStorageProvider;
        this.gameInfoProvider = gameInfoProvider;
        this.sessionProvider = sessionProvider;
    }

    @Override
    public OpenAppLogViewModel get() {
        OpenAppLogViewModel instance =
                newInstance(localStorageProvider.get(), gameInfoProvider.get());
        // DoubleCheck.lazy wraps the provider, so the ConfigProvider is fetched on the first
        // Lazy.get and then reused for this instance. A new Lazy is made per get, so separate view
        // models do not share the cached value unless the provider itself is scoped.
        GameControllerInjector.injectSession(instance, DoubleCheck.lazy(sessionProvider));
        return instance;
    }

    public static GameControllerFactory create(
            Provider<MultiRepositoryUseCase> localStorageProvider,
            Provider<GameInfo> gameInfoProvider,
            Provider<ConfigProvider<GameConfig>> sessionProvider) {
        return new GameControllerFactory(localStorageProvider, gameInfoProvider, sessionProvider);
    }

    /**
     * This path skips the lazy field; a caller using it directly must set gameConfigLazy itself.
     */
    public static OpenAppLogViewModel newInstance(
            MultiRepositoryUseCase localStorage, GameInfo gameInfo) {
        return new OpenAppLogViewModel(localStorage, gameInfo);
    }
}
