/*
 * Dagger factory that pulls a StringRepository from its provider and passes it to
 * SdkProvidersModule.provideTranslationMultiRepositoryUseCase, returning the result as a
 * RepositoryUseCase2. The static helper offers the same path without a provider, and a null from
 * the module raises a NullPointerException with the @Provides message.
 */
package vng.com.sdk.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryUseCase2Factory implements Factory<RepositoryUseCase2> {
    private final SdkProvidersModule module;
    private final Provider<StringRepository> repositoryProvider;

    public RepositoryUseCase2Factory(SdkProvidersModule module, Provider<StringRepository> repositoryProvider) {
        this.module = module;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public RepositoryUseCase2 get() {
        // A repository is requested on every get(), and it is resolved before the module runs.
        return provideRepositoryUseCase(module, repositoryProvider.get());
    }

    public static RepositoryUseCase2Factory create(SdkProvidersModule module, Provider<StringRepository> repositoryProvider) {
        return new RepositoryUseCase2Factory(module, repositoryProvider);
    }

    public static RepositoryUseCase2 provideRepositoryUseCase(SdkProvidersModule module, StringRepository stringRepository) {
        return Preconditions.checkNotNull(module.provideTranslationMultiRepositoryUseCase(stringRepository), "Cannot return null from a non-@Nullable @Provides method");
    }
}
