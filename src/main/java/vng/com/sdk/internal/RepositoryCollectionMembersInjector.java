/*
 * Dagger members injector for RepositoryCollection that fetches the LoginTrackingSession from its
 * provider. It passes the session to ServiceMembersInjector.injectLogFlowRuid, the shared helper
 * that the other use-case injectors here also call.
 */
package vng.com.sdk.internal;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * A {@link MembersInjector} implementation for {@link RepositoryCollection}.
 */
public final class RepositoryCollectionMembersInjector implements MembersInjector<RepositoryCollection> {
  private final Provider<LoginTrackingSession> loginSessionProvider;

  public RepositoryCollectionMembersInjector(Provider<LoginTrackingSession> loginSessionProvider) {
    this.loginSessionProvider = loginSessionProvider;
  }

  public static MembersInjector<RepositoryCollection> create(
      Provider<LoginTrackingSession> loginSessionProvider) {
    return new RepositoryCollectionMembersInjector(loginSessionProvider);
  }

  @Override
  public void injectMembers(RepositoryCollection instance) {
    // Runs once per injected instance and reads the provider each time.
    ServiceMembersInjector.injectLogFlowRuid(instance, loginSessionProvider.get());
  }
}
