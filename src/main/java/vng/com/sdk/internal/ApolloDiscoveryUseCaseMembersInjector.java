/*
 * Dagger members injector that fills the executor field of an already built
 * ApolloDiscoveryUseCase, taking an ApolloDiscoveryRequestBase from the provider at the moment
 * injectMembers runs.
 */
package vng.com.sdk.internal;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ApolloDiscoveryUseCaseMembersInjector implements MembersInjector<ApolloDiscoveryUseCase> {
    private final Provider<ApolloDiscoveryRequestBase> provider;

    public ApolloDiscoveryUseCaseMembersInjector(Provider<ApolloDiscoveryRequestBase> provider) {
        this.provider = provider;
    }

    public static MembersInjector<ApolloDiscoveryUseCase> create(Provider<ApolloDiscoveryRequestBase> provider) {
        return new ApolloDiscoveryUseCaseMembersInjector(provider);
    }

    @Override
    public void injectMembers(ApolloDiscoveryUseCase instance) {
        injectDependency(instance, provider.get());
    }

    public static void injectDependency(ApolloDiscoveryUseCase instance, ApolloDiscoveryRequestBase executor) {
        // A plain field write, so executor must stay reachable from this package; injecting twice
        // replaces the earlier executor.
        instance.executor = executor;
    }
}
