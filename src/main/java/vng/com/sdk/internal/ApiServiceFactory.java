/*
 * Adapts SdkProvidersModule.provideApiService to a Dagger Factory whose get first resolves a
 * LoginRequestHandler and then passes it to the module. The handler's lifetime is decided by
 * whoever supplies that provider. A null ApiService from the module throws NullPointerException
 * with the quoted message.
 */
package vng.com.sdk.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory that builds ApiService from the module using the current LoginRequestHandler.
 */
public final class ApiServiceFactory implements Factory<ApiService> {
    private final SdkProvidersModule module;

    private final Provider<LoginRequestHandler> accountRepositoryProvider;

    public ApiServiceFactory(SdkProvidersModule module,
            Provider<LoginRequestHandler> accountRepositoryProvider) {
        this.module = module;
        this.accountRepositoryProvider = accountRepositoryProvider;
    }

    @Override
    public ApiService get() {
        // The handler is resolved before the module call, so the module sees whatever instance the
        // provider yields right now.
        return provideApiService(module, accountRepositoryProvider.get());
    }

    public static ApiServiceFactory create(SdkProvidersModule module,
            Provider<LoginRequestHandler> accountRepositoryProvider) {
        return new ApiServiceFactory(module, accountRepositoryProvider);
    }

    public static ApiService provideApiService(SdkProvidersModule module, LoginRequestHandler accountRepository) {
        return Preconditions.checkNotNull(module.provideApiService(accountRepository), "Cannot return null from a non-@Nullable @Provides method");
    }
}
