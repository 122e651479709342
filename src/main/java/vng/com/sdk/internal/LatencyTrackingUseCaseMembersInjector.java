/*
 * Delegates the assignment to ServiceMembersInjector.injectLogFlowRuid, passing the
 * LoginTrackingSession resolved from the provider; the injector holds only that provider.
 */
package vng.com.sdk.internal;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects the login session into LatencyTrackingUseCase after it is built.
 */
public final class LatencyTrackingUseCaseMembersInjector implements MembersInjector<LatencyTrackingUseCase> {
    private final Provider<LoginTrackingSession> loginSessionProvider;

    public LatencyTrackingUseCaseMembersInjector(Provider<LoginTrackingSession> loginSessionProvider) {
        this.loginSessionProvider = loginSessionProvider;
    }

    @Override
    public void injectMembers(LatencyTrackingUseCase instance) {
        // Calls get once per injection, so whether the instances repeat depends on the provider's
        // scope.
        ServiceMembersInjector.injectLogFlowRuid(instance, loginSessionProvider.get());
    }

    public static MembersInjector<LatencyTrackingUseCase> create(
            Provider<LoginTrackingSession> loginSessionProvider) {
        return new LatencyTrackingUseCaseMembersInjector(loginSessionProvider);
    }
}
