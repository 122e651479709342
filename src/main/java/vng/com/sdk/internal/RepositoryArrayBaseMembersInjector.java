/*
 * Dagger members injector that sets a RepositoryArrayBase's logFlowRUID from the login-tracking
 * session provider, using the shared ServiceMembersInjector helper.
 */
package vng.com.sdk.internal;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RepositoryArrayBaseMembersInjector implements MembersInjector<RepositoryArrayBase> {
    private final Provider<LoginTrackingSession> sessionProvider;

    public RepositoryArrayBaseMembersInjector(Provider<LoginTrackingSession> provider) {
        this.sessionProvider = provider;
    }

    public static MembersInjector<RepositoryArrayBase> create(Provider<LoginTrackingSession> provider) {
        return new RepositoryArrayBaseMembersInjector(provider);
    }

    @Override // dagger.MembersInjector
    public void injectMembers(RepositoryArrayBase repositoryArrayBase) {
        // injectLogFlowRuid accepts a RepositoryArrayBase because RepositoryArrayBase is a
        // RepositoryGroup; the session is fetched anew on every call.
        ServiceMembersInjector.injectLogFlowRuid(repositoryArrayBase, this.sessionProvider.get());
    }
}
