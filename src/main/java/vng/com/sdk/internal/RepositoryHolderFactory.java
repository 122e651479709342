/*
 * Dagger factory that resolves a StringFetcher from its provider and hands it to
 * SdkProvidersModule.provideSubmitTrackingUseCase, whose result is exposed as a RepositoryHolder.
 * The static provideRepositoryHolder does the same for a caller that already has a fetcher, and
 * both paths reject a null with a NullPointerException.
 */
package vng.com.sdk.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryHolderFactory implements Factory<RepositoryHolder> {
    private final SdkProvidersModule module;
    private final Provider<StringFetcher> fetcherProvider;

    public RepositoryHolderFactory(SdkProvidersModule module, Provider<StringFetcher> fetcherProvider) {
        this.module = module;
        this.fetcherProvider = fetcherProvider;
    }

    @Override
    public RepositoryHolder get() {
        // A fetcher is requested anew on every get(), before the module is called.
        return provideRepositoryHolder(module, fetcherProvider.get());
    }

    public static RepositoryHolderFactory create(SdkProvidersModule module, Provider<StringFetcher> fetcherProvider) {
        return new RepositoryHolderFactory(module, fetcherProvider);
    }

    public static RepositoryHolder provideRepositoryHolder(SdkProvidersModule module, StringFetcher stringFetcher) {
        return Preconditions.checkNotNull(module.provideSubmitTrackingUseCase(stringFetcher), "Cannot return null from a non-@Nullable @Provides method");
    }
}
