/*
 * Dagger members injector that sets a BootstrapHandler's logFlowRUID field from the login-tracking
 * session provider, using the shared helper in ServiceMembersInjector.
 */
package vng.com.sdk.internal;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BootstrapHandlerMembersInjector implements MembersInjector<BootstrapHandler> {
    private final Provider<LoginTrackingSession> sessionProvider;

    public BootstrapHandlerMembersInjector(Provider<LoginTrackingSession> provider) {
        this.sessionProvider = provider;
    }

    public static MembersInjector<BootstrapHandler> create(Provider<LoginTrackingSession> provider) {
        return new BootstrapHandlerMembersInjector(provider);
    }

    @Override // dagger.MembersInjector
    public void injectMembers(BootstrapHandler bootstrapHandler) {
        // The session is fetched afresh on each injection; injectLogFlowRuid accepts a
        // BootstrapHandler because BootstrapHandler is a RepositoryGroup.
        ServiceMembersInjector.injectLogFlowRuid(bootstrapHandler, this.sessionProvider.get());
    }
}
