/*
 * Dagger members injector for RepositoryHub that reuses ServiceMembersInjector.injectLogFlowRuid
 * to write a LoginTrackingSession, fetched from the provider at injection time, into the hub.
 */
package vng.com.sdk.internal;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RepositoryHubMembersInjector implements MembersInjector<RepositoryHub> {
    private final Provider<LoginTrackingSession> loginSessionProvider;

    public RepositoryHubMembersInjector(Provider<LoginTrackingSession> loginSessionProvider) {
        this.loginSessionProvider = loginSessionProvider;
    }

    public static MembersInjector<RepositoryHub> create(Provider<LoginTrackingSession> loginSessionProvider) {
        return new RepositoryHubMembersInjector(loginSessionProvider);
    }

    @Override
    public void injectMembers(RepositoryHub instance) {
        // The field write itself happens in ServiceMembersInjector, so changing how RepositoryHub
        // stores the session means changing that helper.
        ServiceMembersInjector.injectLogFlowRuid(instance, loginSessionProvider.get());
    }
}
