/*
 * Resolves a PaymentRepository from apiConfigProvider on every get and passes it to
 * SdkProvidersModule.provideMultiRepositoryStringUseCase. The static method runs the same
 * construction without a factory instance. A null result from the module raises
 * NullPointerException with the quoted message rather than reaching the caller.
 */
package vng.com.sdk.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory that builds the use case from the module and the current PaymentRepository.
 */
public final class MultiRepositoryStringUseCaseFactory implements Factory<MultiRepositoryStringUseCase> {
    private final SdkProvidersModule module;

    /**
     * Read once per get, so an unscoped binding yields a new repository for each use case built.
     */
    private final Provider<PaymentRepository> apiConfigProvider;

    public MultiRepositoryStringUseCaseFactory(SdkProvidersModule module, Provider<PaymentRepository> apiConfigProvider) {
        this.module = module;
        this.apiConfigProvider = apiConfigProvider;
    }

    @Override
    public MultiRepositoryStringUseCase get() {
        return provideMultiRepositoryStringUseCase(module, apiConfigProvider.get());
    }

    public static MultiRepositoryStringUseCaseFactory create(SdkProvidersModule module,
            Provider<PaymentRepository> apiConfigProvider) {
        return new MultiRepositoryStringUseCaseFactory(module, apiConfigProvider);
    }

    public static MultiRepositoryStringUseCase provideMultiRepositoryStringUseCase(SdkProvidersModule module,
        PaymentRepository apiConfig) {
        return Preconditions.checkNotNull(module.provideMultiRepositoryStringUseCase(apiConfig), "Cannot return null from a non-@Nullable @Provides method");
    }
}
