package vng.com.sdk.internal;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects the login session into RepositoryUseCase3 after it is built.
 */
public final class RepositoryUseCase3MembersInjector implements MembersInjector<RepositoryUseCase3> {
    private final Provider<LoginTrackingSession> loginSessionProvider;

    public RepositoryUseCase3MembersInjector(Provider<LoginTrackingSession> loginSessionProvider) {
        this.loginSessionProvider = loginSessionProvider;
    }

    @Override
    public void injectMembers(RepositoryUseCase3 instance) {
        // The provider is read at each injection, so each instance receives the session current at
        // that moment.
        ServiceMembersInjector.injectLogFlowRuid(instance, loginSessionProvider.get());
    }

    public static MembersInjector<RepositoryUseCase3> create(
            Provider<LoginTrackingSession> loginSessionProvider) {
        return new RepositoryUseCase3MembersInjector(loginSessionProvider);
    }
}
