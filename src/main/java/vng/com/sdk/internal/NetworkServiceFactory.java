/*
 * Dagger factory for LoginSuccessUseCase, which is built by SdkProvidersModule's
 * provideLoginSuccessUseCase. get fetches six dependencies from their providers and passes them,
 * along with the module, to provideNetworkService. That method calls the module and rejects a null
 * result. The module is held directly rather than through a Provider, so every get calls the same
 * module object.
 */
package vng.com.sdk.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import vng.com.sdk.internal.core.data.models.GameInfo;
import vng.com.sdk.internal.core.helper.ActivityTracker;

public final class NetworkServiceFactory implements Factory<LoginSuccessUseCase> {
    private final SdkProvidersModule module;

    private final Provider<GameInfo> gameInfoProvider;

    private final Provider<ConfigProvider<UserConfig>> sessionProvider;

    private final Provider<RepositoryHolder> cacheProvider;

    private final Provider<MultiRepositoryUseCase> localStorageProvider;

    /**
     * The name has no effect: this provider supplies an ActivityTracker, and only its type and
     * argument position matter.
     */
    private final Provider<ActivityTracker> imageLoaderProvider;

    private final Provider<ConfigProvider<GameConfig>> sessionDataProvider;

    public NetworkServiceFactory(
            SdkProvidersModule module,
            Provider<GameInfo> gameInfoProvider,
            Provider<ConfigProvider<UserConfig>> sessionProvider,
            Provider<RepositoryHolder> cacheProvider,
            Provider<MultiRepositoryUseCase> localStorageProvider,
            Provider<ActivityTracker> imageLoaderProvider,
            Provider<ConfigProvider<GameConfig>> sessionDataProvider) {
        this.module = module;
        this.gameInfoProvider = gameInfoProvider;
        this.sessionProvider = sessionProvider;
        this.cacheProvider = cacheProvider;
        this.localStorageProvider = localStorageProvider;
        this.imageLoaderProvider = imageLoaderProvider;
        this.sessionDataProvider = sessionDataProvider;
    }

    @Override
    public LoginSuccessUseCase get() {
        // The argument order matches provideLoginSuccessUseCase: GameInfo, the UserConfig
        // provider, RepositoryHolder, MultiRepositoryUseCase, ActivityTracker, the GameConfig
        // provider. The two ConfigProvider arguments differ only in their type parameter, so
        // swapping them would not compile.
        return provideNetworkService(
                module,
                gameInfoProvider.get(),
                sessionProvider.get(),
                cacheProvider.get(),
                localStorageProvider.get(),
                imageLoaderProvider.get(),
                sessionDataProvider.get());
    }

    public static NetworkServiceFactory create(
            SdkProvidersModule module,
            Provider<GameInfo> gameInfoProvider,
            Provider<ConfigProvider<UserConfig>> sessionProvider,
            Provider<RepositoryHolder> cacheProvider,
            Provider<MultiRepositoryUseCase> localStorageProvider,
            Provider<ActivityTracker> imageLoaderProvider,
            Provider<ConfigProvider<GameConfig>> sessionDataProvider) {
        return new NetworkServiceFactory(
                module,
                gameInfoProvider,
                sessionProvider,
                cacheProvider,
                localStorageProvider,
                imageLoaderProvider,
                sessionDataProvider);
    }

    /**
     * It is static so a caller with values already in hand can use it. Preconditions.checkNotNull
     * throws a NullPointerException with the message if the module returns null, so callers never
     * get null from here.
     */
    public static LoginSuccessUseCase provideNetworkService(
            SdkProvidersModule instance,
            GameInfo gameInfo,
            ConfigProvider<UserConfig> session,
            RepositoryHolder cache,
            MultiRepositoryUseCase localStorage,
            ActivityTracker imageLoader,
            ConfigProvider<GameConfig> sessionData) {
        return Preconditions.checkNotNull(
                instance.provideLoginSuccessUseCase(gameInfo, session, cache, localStorage, imageLoader, sessionData),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
