/*
 * Dagger members injector that sets a RepositoryGroupRequest's logFlowRUID field to the
 * LoginTrackingSession from its provider, delegating to ServiceMembersInjector.injectLogFlowRuid.
 */
package vng.com.sdk.internal;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RepositoryGroupRequestMembersInjector implements MembersInjector<RepositoryGroupRequest> {
    private final Provider<LoginTrackingSession> sessionProvider;

    public RepositoryGroupRequestMembersInjector(Provider<LoginTrackingSession> provider) {
        this.sessionProvider = provider;
    }

    public static MembersInjector<RepositoryGroupRequest> create(Provider<LoginTrackingSession> provider) {
        return new RepositoryGroupRequestMembersInjector(provider);
    }

    @Override // dagger.MembersInjector
    public void injectMembers(RepositoryGroupRequest repositoryGroupRequest) {
        // This works because RepositoryGroupRequest is a RepositoryGroup; the provider is queried
        // once per injection, not once per injector.
        ServiceMembersInjector.injectLogFlowRuid(repositoryGroupRequest, this.sessionProvider.get());
    }
}
