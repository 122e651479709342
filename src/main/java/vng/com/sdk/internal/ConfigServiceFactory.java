/*
 * Dagger factory for ApiKeyProvider. get pulls one value from each of five providers and passes
 * them in constructor order to newInstance, which calls the constructor directly. create only
 * wraps the providers; nothing is fetched until get runs.
 */
package vng.com.sdk.internal;

import dagger.internal.Factory;

import javax.inject.Provider;

import vng.com.sdk.internal.core.data.models.GameInfo;

public final class ConfigServiceFactory implements Factory<ApiKeyProvider> {
    /**
     * The field names do not describe what they hold; the type parameter says what each provider
     * supplies, and the position in newInstance decides where it goes.
     */
    private final Provider<ReceiptStore> repositoryProvider;

    private final Provider<BaseParamsUseCase> loggerProvider;

    private final Provider<CreateOrderUseCase> navigatorProvider;

    private final Provider<MultiRepositoryStringUseCase> trackerProvider;

    private final Provider<GameInfo> gameInfoProvider;

    public ConfigServiceFactory(
            Provider<ReceiptStore> repositoryProvider,
            Provider<BaseParamsUseCase> loggerProvider,
            Provider<CreateOrderUseCase> navigatorProvider,
            Provider<MultiRepositoryStringUseCase> trackerProvider,
            Provider<GameInfo> gameInfoProvider) {
        this.repositoryProvider = repositoryProvider;
        this.loggerProvider = loggerProvider;
        this.navigatorProvider = navigatorProvider;
        this.trackerProvider = trackerProvider;
        this.gameInfoProvider = gameInfoProvider;
    }

    @Override
    public ApiKeyProvider get() {
        // Each call asks every provider once and builds a fresh ApiKeyProvider, so any sharing
        // comes from the binding's scope. The argument order must match the constructor:
        // ReceiptStore, BaseParamsUseCase, CreateOrderUseCase, MultiRepositoryStringUseCase,
        // GameInfo.
        return newInstance(
                repositoryProvider.get(),
                loggerProvider.get(),
                navigatorProvider.get(),
                trackerProvider.get(),
                gameInfoProvider.get());
    }

    public static ConfigServiceFactory create(
            Provider<ReceiptStore> repositoryProvider,
            Provider<BaseParamsUseCase> loggerProvider,
            Provider<CreateOrderUseCase> navigatorProvider,
            Provider<MultiRepositoryStringUseCase> trackerProvider,
            Provider<GameInfo> gameInfoProvider) {
        return new ConfigServiceFactory(
                repositoryProvider, loggerProvider, navigatorProvider, trackerProvider, gameInfoProvider);
    }

    /**
     * Lets a caller that already holds the five values build an instance without going through
     * providers.
     */
    public static ApiKeyProvider newInstance(
            ReceiptStore repository,
            BaseParamsUseCase logger,
            CreateOrderUseCase navigator,
            MultiRepositoryStringUseCase tracker,
            GameInfo gameInfo) {
        return new ApiKeyProvider(repository, logger, navigator, tracker, gameInfo);
    }
}
