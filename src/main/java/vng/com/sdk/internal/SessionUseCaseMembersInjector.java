/*
 * Field injection for SessionUseCase: the LoginTrackingSession from the provider is written
 * through ServiceMembersInjector.injectLogFlowRuid.
 */
package vng.com.sdk.internal;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SessionUseCaseMembersInjector implements MembersInjector<SessionUseCase> {
  private final Provider<LoginTrackingSession> dependencyProvider;

  public SessionUseCaseMembersInjector(Provider<LoginTrackingSession> dependencyProvider) {
    this.dependencyProvider = dependencyProvider;
  }

  public static MembersInjector<SessionUseCase> create(Provider<LoginTrackingSession> dependencyProvider) {
    return new SessionUseCaseMembersInjector(dependencyProvider);
  }

  @Override
  public void injectMembers(SessionUseCase instance) {
    // Resolved per call and not cached here; each injection asks the provider again.
    ServiceMembersInjector.injectLogFlowRuid(instance, dependencyProvider.get());
  }
}
