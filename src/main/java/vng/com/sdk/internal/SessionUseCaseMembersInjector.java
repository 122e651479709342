package vng.com.sdk.internal;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects the login session field of SessionUseCase through the shared helper.
 */
public final class SessionUseCaseMembersInjector implements MembersInjector<SessionUseCase> {
  private final Provider<LoginSession3> dependencyProvider;

  public SessionUseCaseMembersInjector(Provider<LoginSession3> dependencyProvider) {
    this.dependencyProvider = dependencyProvider;
  }

  public static MembersInjector<SessionUseCase> create(Provider<LoginSession3> dependencyProvider) {
    return new SessionUseCaseMembersInjector(dependencyProvider);
  }

  @Override
  public void injectMembers(SessionUseCase instance) {
    // Calls the provider once per injected instance.
    ServiceMembersInjector.injectLogFlowRuid(instance, dependencyProvider.get());
  }
}
