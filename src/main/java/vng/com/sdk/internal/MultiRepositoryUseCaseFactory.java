/*
 * get() resolves the repository first and then passes it to provideSendLogMultiRepositoryUseCase
 * on the module. The static provideMultiRepositoryUseCase lets a caller that already holds a
 * SendLogRepository skip the provider. Both paths reject a null result with a NullPointerException
 * carrying the @Provides message.
 */
package vng.com.sdk.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds MultiRepositoryUseCase from SdkProvidersModule, pulling a SendLogRepository from its
 * provider on every get().
 */
public final class MultiRepositoryUseCaseFactory implements Factory<MultiRepositoryUseCase> {
    private final SdkProvidersModule module;
    /**
     * Resolved on each get() call, so whether callers get a new or shared repository depends on
     * how this provider was built.
     */
    private final Provider<SendLogRepository> fetcherProvider;

    public MultiRepositoryUseCaseFactory(SdkProvidersModule module, Provider<SendLogRepository> fetcherProvider) {
        this.module = module;
        this.fetcherProvider = fetcherProvider;
    }

    @Override
    public MultiRepositoryUseCase get() {
        // The provider runs before the module, so an exception from it means the module is never
        // called.
        return provideMultiRepositoryUseCase(module, fetcherProvider.get());
    }

    public static MultiRepositoryUseCaseFactory create(SdkProvidersModule module, Provider<SendLogRepository> fetcherProvider) {
        return new MultiRepositoryUseCaseFactory(module, fetcherProvider);
    }

    public static MultiRepositoryUseCase provideMultiRepositoryUseCase(SdkProvidersModule module, SendLogRepository sendLogRepository) {
        return Preconditions.checkNotNull(module.provideSendLogMultiRepositoryUseCase(sendLogRepository), "Cannot return null from a non-@Nullable @Provides method");
    }
}
